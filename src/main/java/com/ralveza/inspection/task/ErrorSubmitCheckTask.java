/*
 * Every run loads the report records whose work-order submit status is 0 and re-sends each one as
 * a work order. Address, project and contact fields come from the linked check record. Flow,
 * urgency, origin, source and service type come from SystemConfig. The record and the built order
 * then go together to InspectionServiceImpl.submitWorkOrderToPlatform, one record at a time on the
 * scheduler thread, newest id first.
 */
package com.ralveza.inspection.task;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.ralveza.inspection.config.SystemConfig;
import com.ralveza.inspection.entity.CheckRecord;
import com.ralveza.inspection.entity.CheckReportRecord;
import com.ralveza.inspection.remote.dto.SubmitWorkOrder;
import com.ralveza.inspection.service.ICheckRecordService;
import com.ralveza.inspection.service.ICheckReportRecordService;
import com.ralveza.inspection.service.impl.InspectionServiceImpl;

import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * 已记录下来但是提交失败的报告重新提交
 */
@Component
public class ErrorSubmitCheckTask {

    @Autowired
    private ICheckReportRecordService checkReportRecordService;


    @Autowired
    private ICheckRecordService checkRecordService;

    @Resource
    private InspectionServiceImpl inspectionServiceImpl;

    @Autowired
    private SystemConfig systemConfig;


    /**
     * Spring cron: second 0 of minutes 0, 12, 24, 36 and 48 of every hour.
     */
    @Scheduled(cron = "0 0/12 * * * ?")
    public void execute(){
        // All matching rows are fetched in one unpaged query, so the whole backlog is held in
        // memory for the run.
        List<CheckReportRecord> reportRecords = checkReportRecordService.list(new LambdaQueryWrapper<CheckReportRecord>(CheckReportRecord.class)
                .eq(CheckReportRecord::getWorkOrderSubmitStatus, 0).orderByDesc(CheckReportRecord::getId));
        reportRecords.forEach(e->{
            // The inspection record id stored on the report row is the primary key of its check
            // record.
            CheckRecord checkRecord = checkRecordService.getById(e.getInspectionRecordId());
            SubmitWorkOrder submitWorkOrder = new SubmitWorkOrder();
            submitWorkOrder.setAddress(checkRecord.getAddress());
            submitWorkOrder.setAddressId(checkRecord.getAddressId());
            submitWorkOrder.setAddressDetail(checkRecord.getAddressDetail());
            submitWorkOrder.setFlowId(systemConfig.getFlowId());
            submitWorkOrder.setProjectId(checkRecord.getProjectId());
            submitWorkOrder.setFlowName(systemConfig.getFlowName());
            // Group name and phone are always sent as empty strings.
            submitWorkOrder.setGroupName("");
            submitWorkOrder.setGroupPhone("");
            submitWorkOrder.setUrgency(systemConfig.getUrgency());
            submitWorkOrder.setClientOrigin(systemConfig.getClientOrigin());
            submitWorkOrder.setSource(systemConfig.getSource());
            submitWorkOrder.setServiceTypeId(systemConfig.getServiceTypeId());
            submitWorkOrder.setContactPersonId(checkRecord.getContactPersonId());
            submitWorkOrder.setContactPerson(checkRecord.getContactPerson());
            submitWorkOrder.setContactPhone(checkRecord.getContactPhone());
            // The report record's own id is sent as the business id.
            submitWorkOrder.setBusinessId(e.getId());
            submitWorkOrder.setContent(e.getContext());
            // The comma-separated fields become the image array; StringUtils.split drops empty
            // tokens, so "a,,b" gives [a, b], and a null value gives null.
            submitWorkOrder.setImage(StringUtils.split(e.getFields(), ","));
            inspectionServiceImpl.submitWorkOrderToPlatform(e,submitWorkOrder);
        });
    }
}
