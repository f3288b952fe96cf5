/*
 * Every run takes the project id of the newest check record and pages through the remote work
 * orders for that project that have matter status 0 and match the configured source, urgency and
 * flow ids. For each order it sets status 1 on the newest report record whose flowId equals the
 * order's matterId. Only that one project is queried, and with no check records at all the run
 * does nothing.
 */
package com.ralveza.inspection.task;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.ralveza.inspection.config.SystemConfig;
import com.ralveza.inspection.entity.CheckRecord;
import com.ralveza.inspection.entity.CheckReportRecord;
import com.ralveza.inspection.remote.IInspectionRemote;
import com.ralveza.inspection.remote.dto.WorkOrder;
import com.ralveza.inspection.remote.query.WorkOrdersQuery;
import com.ralveza.inspection.service.ICheckRecordService;
import com.ralveza.inspection.service.ICheckReportRecordService;
import com.ralveza.inspection.service.impl.InspectionServiceImpl;

import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class SyncWorkOrderStatusTask {

    @Autowired
    private ICheckReportRecordService checkReportRecordService;

    @Resource
    private IInspectionRemote inspectionRemote;

    @Autowired
    private ICheckRecordService checkRecordService;

    @Resource
    private InspectionServiceImpl inspectionServiceImpl;

    @Autowired
    private SystemConfig systemConfig;



    /**
     * Spring cron: second 0 of minutes 0 and 30 of every hour.
     */
    @Scheduled(cron = "0 0/30 * * * ?")
    public void execute(){
        // Ordering by id descending with "limit 1" picks a single row, the one with the highest
        // id.
        CheckRecord checkRecord = checkRecordService.getOne(new LambdaQueryWrapper<CheckRecord>(CheckRecord.class)
                .orderByDesc(CheckRecord::getId)
                .last("limit 1"));
        if(Objects.isNull(checkRecord)){
            return;
        }
        WorkOrdersQuery query = new WorkOrdersQuery();
        query.setProjectId(checkRecord.getProjectId());
        query.setSource(systemConfig.getSource());
        query.setUrgency(systemConfig.getUrgency());
        query.setFlowIds(systemConfig.getFlowId());
        query.setPageNum(1);
        query.setMatterStatus(0);
        query.setPageSize(IInspectionRemote.MAX_PAGE_SIZE);
        List<WorkOrder> workOrders = inspectionRemote.queryWorkOrders(query);
        // Pages 1, 2, 3 and so on are requested until one comes back null or empty; e.g. 250
        // orders at a page size of 100 take pages 1 to 3 and stop on the empty page 4.
        while (CollectionUtils.isNotEmpty(workOrders)){
            workOrders.forEach(this::executeWorkOrder);
            query.setPageNum(query.getPageNum() + 1);
            workOrders = inspectionRemote.queryWorkOrders(query);
        }
    }

    private void executeWorkOrder(WorkOrder workOrder){
        // If several report records share the flowId, only the one with the highest id is updated;
        // orders with no matching record are skipped.
        CheckReportRecord checkReportRecord =  checkReportRecordService.getOne(new LambdaQueryWrapper<CheckReportRecord>(CheckReportRecord.class)
                .eq(CheckReportRecord::getFlowId,workOrder.getMatterId())
                .orderByDesc(CheckReportRecord::getId)
                .last("limit 1"));
        if(Objects.isNull(checkReportRecord)){
            return;
        }
        // The whole entity is written back by id even when its status is already 1.
        checkReportRecord.setStatus(1);
        checkReportRecordService.updateById(checkReportRecord);
    }
}
