/*
 * Implements the same remote interface under the dev profile without any network call, returning
 * fixed in-memory objects. Every argument is ignored. The ids are all 1, so the records link up:
 * the plan, line node and inspection record returned here refer to each other. Writes and order
 * submission do nothing, and the lookups that have no data return null, 0 or an empty list.
 */
package com.ralveza.inspection.remote.impl;

import com.google.common.collect.Lists;
import com.ralveza.inspection.remote.IInspectionRemote;
import com.ralveza.inspection.remote.dto.InspectionRecord;
import com.ralveza.inspection.remote.dto.PlanLineNode;
import com.ralveza.inspection.remote.dto.SubmitWorkOrder;
import com.ralveza.inspection.remote.dto.WorkOrder;
import com.ralveza.inspection.remote.query.PlanCheckQuery;
import com.ralveza.inspection.remote.query.WorkOrdersQuery;
import com.ralveza.inspection.remote.result.PlanDto;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Component;

/**
 * 远程接口调用实现mock
 *
 */
@Component
@Profile({"dev"})
public class InspectionRemoteMock implements IInspectionRemote {

    private static final Logger log = LoggerFactory.getLogger(InspectionRemoteMock.class);

    /**
     * 查询用户当天计划
     *
     * @param userId
     * @return
     */
    @Override
    public List<PlanDto> getCurrDayPlan(Long userId,Long projectId) {
        PlanDto planDto = new PlanDto();
        planDto.setId(1L);
        // Whatever userId and projectId are, the result is a one-item list holding a plan whose
        // only set field is id 1.
        return Lists.newArrayList(planDto);
    }

    /**
     * 根据路线id分页查询巡检点数据
     *
     * @param lineId
     * @return
     */
    @Override
    public List<PlanLineNode> getPage(Long lineId) {
        PlanLineNode node = new PlanLineNode();
        node.setId(1L);
        node.setNodeName("测试");
        node.setAddress("测试地址");
        node.setAddressDetail("测试地址");
        node.setNodeNo(1L);
        node.setLatitude("11.11");
        node.setLongitude("11.11");
        // Both timestamps are taken when the method is called, so each call returns different
        // times.
        node.setCreateTime(new Date());
        node.setUpdateTime(new Date());
        return Lists.newArrayList(node);
    }

    /**
     * 分页查询巡检记录
     *
     * @param query
     * @return
     */
    @Override
    public List<InspectionRecord> getPlanCheckPage(PlanCheckQuery query) {
        // planId, nodeId and lineId are all 1. They match the plan from getCurrDayPlan and the
        // node from getPage.
        InspectionRecord inspectionRecord = new InspectionRecord();
        inspectionRecord.setAddress("测试");
        inspectionRecord.setPlanId(1L);
        inspectionRecord.setNodeId(1L);
        inspectionRecord.setLineId(1L);
        return Lists.newArrayList(inspectionRecord);
    }

    /**
     * 根据计划id查询计划详情
     *
     * @param planId
     * @return
     */
    @Override
    public PlanDto getPlan(Long planId) {
        // Always returns null, so callers meet the same result the real implementation gives when
        // the response has no plan.
        return null;
    }

    // Ignores nodeId and builds the same fixed node as getPage, with fresh timestamps on each
    // call.
    @Override
    public List<PlanLineNode> getInspectionSpot(String nodeId) {
        PlanLineNode node = new PlanLineNode();
        node.setId(1L);
        node.setNodeName("测试");
        node.setAddress("测试地址");
        node.setAddressDetail("测试地址");
        node.setNodeNo(1L);
        node.setLatitude("11.11");
        node.setLongitude("11.11");
        node.setCreateTime(new Date());
        node.setUpdateTime(new Date());
        return Lists.newArrayList(node);
    }

    /**
     * 巡更记录同步接口
     *
     * @param inspectionRecord
     */
    @Override
    public void syncInspectionRecord(InspectionRecord inspectionRecord) {
    }

    /**
     * 发起工单
     *
     * @param workOrder
     */
    @Override
    public Long submitWorkOrder(SubmitWorkOrder workOrder) {
        // Returns 0 for every order and sends nothing.
        return 0L;
    }

    /**
     * 工单列表
     *
     * @param query
     */
    @Override
    public List<WorkOrder> queryWorkOrders(WorkOrdersQuery query) {
        // Returns an empty list that cannot be added to. This matches the real implementation's
        // result for an empty page.
        return Collections.emptyList();
    }

}
