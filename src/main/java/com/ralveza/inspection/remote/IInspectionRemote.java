/*
 * Declares the calls to a remote inspection service: loading plans, line nodes, spots and check
 * records, syncing inspection records, and submitting and querying work orders. Relative endpoint
 * paths are kept as constants beside the methods. A paging cap and a success code are also defined
 * here, both set to 1000.
 */
package com.ralveza.inspection.remote;

import com.ralveza.inspection.remote.dto.InspectionRecord;
import com.ralveza.inspection.remote.dto.PlanLineNode;
import com.ralveza.inspection.remote.dto.SubmitWorkOrder;
import com.ralveza.inspection.remote.dto.WorkOrder;
import com.ralveza.inspection.remote.query.PlanCheckQuery;
import com.ralveza.inspection.remote.query.WorkOrdersQuery;
import com.ralveza.inspection.remote.result.PlanDto;

import java.util.List;

public interface IInspectionRemote {

    String PATROLLING_PLAN = "/cent-security/security/patrolling-plan";

    /**
     * Paths ending in %s need an id put in place of the placeholder before a request is made.
     */
    String PATROLLING_PLAN_DETAILS = "/cent-security/security/patrolling-plan/info/%s";

    String PATROLLING_PLAN_LINE_NODES = "/cent-security/security/patrolling-plan/nodes/%s";

    String PATROLLING_NODE = "/cent-security/security/patrolling-node/%s";

    String PLAN_CHECK = "/cent-security/security/plan-check";

    String PLAN_CHECK_SAVE = "/cent-security/security/plan-check/saveOrUpdatePatrolPlanCheck";

    String WORK_ORDER_SUBMIT = "/cent-order/matter-info/add-matter";

    long MAX_PAGE_SIZE = 1000;

    int SUCCESS_CODE = 1000;

    List<PlanDto> getCurrDayPlan(Long userId, Long projectId);

    PlanDto getPlan(Long planId);

    List<PlanLineNode> getPage(Long lineId);

    List<InspectionRecord> getPlanCheckPage(PlanCheckQuery planCheckQuery);

    List<PlanLineNode> getInspectionSpot(String spotId);

    void syncInspectionRecord(InspectionRecord inspectionRecord);

    Long submitWorkOrder(SubmitWorkOrder submitWorkOrder);

    List<WorkOrder> queryWorkOrders(WorkOrdersQuery query);
}
