/*
 * Wraps each call to the remote inspection service in one typed method: it builds the URL from the
 * configured base address plus a path constant, sends the request through OkHttpUtils with the
 * user from CurrentUserHolder, and unpacks the typed response. Every method checks the response
 * the same way. A missing response or any code other than SUCCESS_CODE raises CommonException
 * naming the path. The paged lookups return only the records of the page. This bean is registered
 * only under the prod, test and demo profiles.
 */
package com.ralveza.inspection.remote.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.ListUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.URLUtil;

import com.google.common.collect.Lists;
import com.ralveza.inspection.config.SystemConfig;
import com.ralveza.inspection.exception.CommonException;
import com.ralveza.inspection.interceptor.CurrentUserHolder;
import com.ralveza.inspection.remote.IInspectionRemote;
import com.ralveza.inspection.remote.dto.InspectionRecord;
import com.ralveza.inspection.remote.dto.PlanLineNode;
import com.ralveza.inspection.remote.dto.SubmitWorkOrder;
import com.ralveza.inspection.remote.dto.WorkOrder;
import com.ralveza.inspection.remote.query.PlanCheckQuery;
import com.ralveza.inspection.remote.query.PlanQueryV2;
import com.ralveza.inspection.remote.query.WorkOrdersQuery;
import com.ralveza.inspection.remote.result.BaseResult;
import com.ralveza.inspection.remote.result.OrderSubmitResult;
import com.ralveza.inspection.remote.result.PageResult;
import com.ralveza.inspection.remote.result.PlanCheckResult;
import com.ralveza.inspection.remote.result.PlanDetailsResult;
import com.ralveza.inspection.remote.result.PlanDto;
import com.ralveza.inspection.remote.result.PlanLineNodeResult;
import com.ralveza.inspection.remote.result.PlanResult;
import com.ralveza.inspection.remote.result.WorkOrderPageResult;
import com.ralveza.inspection.utils.OkHttpUtils;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Component;

/**
 * 远程接口调用实现
 *
 */
@Component
@Profile({"prod", "test", "demo"})
public class InspectionRemoteImpl implements IInspectionRemote {

    private static final Logger log = LogManager.getLogger(InspectionRemoteImpl.class);

    // Supplies the base remote URL that every method prepends to its path, so all calls go to one
    // configured host.
    @Autowired
    private SystemConfig systemConfig;

    /**
     * 根据用户id、项目id查询计划数据（查询日期为30天前的当天）
     *
     * @param userId
     * @return
     */
    @Override
    public List<PlanDto> getCurrDayPlan(Long userId, Long projectId) {
        PlanQueryV2 query = new PlanQueryV2();
        query.setProjectId(projectId);
        query.setUserId(userId);
        // The queried day is 30 days before today, not today. With today as day N, both bounds
        // fall on day N−30.
        final LocalDate localDate = LocalDate.now().plusDays(-30);
        query.setStartDate(DateUtil.format(localDate.atStartOfDay(), "yyyy-MM-dd HH:mm:ss"));
        // LocalTime.MAX carries nanoseconds, but the pattern drops them. The range is therefore
        // day N−30 00:00:00 to day N−30 23:59:59, with both bounds inclusive of that one calendar
        // day.
        query.setEndDate(DateUtil.format(LocalDateTime.of(localDate, LocalTime.MAX), "yyyy-MM-dd HH:mm:ss"));
        // Posts the query as the request body. The current user is passed along with it, and the
        // reply is parsed into PlanResult.
        PlanResult result = OkHttpUtils.doPost(systemConfig.getRemoteUrl() + PATROLLING_PLAN, query, CurrentUserHolder.get(), PlanResult.class);

        // Any other case throws instead of returning: a null response, a null code, or a code that
        // differs from SUCCESS_CODE.
        if (!Objects.isNull(result) && !Objects.isNull(result.getCode()) && Objects.equals(SUCCESS_CODE, result.getCode())) {
            PageResult<PlanDto> plan = result.getResult();
            if (Objects.isNull(plan)) {
                log.error("返回结果为空:" + PATROLLING_PLAN);
                return Collections.emptyList();
            }
            // Only the records of the page are returned, so paging details in the response are
            // dropped.
            return plan.getRecords();
        } else {
            throw new CommonException("调用接口失败！地址：" + PATROLLING_PLAN);
        }
    }

    /**
     * 根据计划 id 查询计划详情
     *
     * @param planId
     * @return
     */
    @Override
    public PlanDto getPlan(Long planId) {
        // String.format puts planId into the details path template, so the id travels in the URL
        // rather than in a body.
        PlanDetailsResult result = OkHttpUtils.doGet(systemConfig.getRemoteUrl() + String.format(PATROLLING_PLAN_DETAILS, planId), CurrentUserHolder.get(), PlanDetailsResult.class);

        if (!Objects.isNull(result) && !Objects.isNull(result.getCode()) && Objects.equals(SUCCESS_CODE, result.getCode())) {
            PlanDto plan = result.getResult();
            if (Objects.isNull(plan)) {
                log.error("返回结果为空:" + PATROLLING_PLAN);
                // Unlike the list methods, this one returns null rather than an empty value.
                // Callers must check for null.
                return null;
            }
            return plan;
        } else {
            throw new CommonException("调用接口失败！地址：" + PATROLLING_PLAN);
        }
    }

    /**
     * 根据路线id巡更点数据
     *
     * @return
     */
    @Override
    public List<PlanLineNode> getPage(Long lineId) {
        PlanLineNodeResult result = OkHttpUtils.doGet(systemConfig.getRemoteUrl() + String.format(PATROLLING_PLAN_LINE_NODES, lineId), CurrentUserHolder.get(), PlanLineNodeResult.class);

        if (!Objects.isNull(result) && !Objects.isNull(result.getCode()) && Objects.equals(SUCCESS_CODE, result.getCode())) {
            PageResult<PlanLineNode> plan = result.getResult();
            if (Objects.isNull(plan)) {
                log.error("返回结果为空:" + PATROLLING_PLAN_LINE_NODES);
                return Collections.emptyList();
            }
            return plan.getRecords();
        } else {
            throw new CommonException("调用接口失败！地址：" + PATROLLING_PLAN_LINE_NODES);
        }
    }

    /**
     * 根据计划id,用户id分页查询巡检记录
     *
     * @param query
     * @return
     */
    @Override
    public List<InspectionRecord> getPlanCheckPage(PlanCheckQuery query) {
        // This response carries the list directly with no page wrapper. A success reply with no
        // result therefore returns null, not an empty list.
        PlanCheckResult result = OkHttpUtils.doPost(systemConfig.getRemoteUrl() + PLAN_CHECK, query, CurrentUserHolder.get(), PlanCheckResult.class);

        if (!Objects.isNull(result) && !Objects.isNull(result.getCode()) && Objects.equals(SUCCESS_CODE, result.getCode())) {
            return result.getResult();
        } else {
            throw new CommonException("调用接口失败！地址：" + PLAN_CHECK);
        }
    }

    /**
     * 根据 巡检点 nodeId主键查询最新的 巡检点数据
     *
     * @param nodeId
     */
    @Override
    public List<PlanLineNode> getInspectionSpot(String nodeId) {
        PlanLineNodeResult result = OkHttpUtils.doGet(systemConfig.getRemoteUrl() + String.format(PATROLLING_NODE, nodeId), CurrentUserHolder.get(), PlanLineNodeResult.class);

        if (!Objects.isNull(result) && !Objects.isNull(result.getCode()) && Objects.equals(SUCCESS_CODE, result.getCode())) {
            PageResult<PlanLineNode> plan = result.getResult();
            if (Objects.isNull(plan)) {
                log.error("返回结果为空:" + PATROLLING_NODE);
                return Collections.emptyList();
            }
            return plan.getRecords();
        } else {
            throw new CommonException("调用接口失败！地址：" + PATROLLING_NODE);
        }
    }

    /**
     * 同步巡检记录
     *
     * @param inspectionRecord
     */
    @Override
    public void syncInspectionRecord(InspectionRecord inspectionRecord) {
        // The save endpoint takes a list body, so the single record is wrapped in a one-element
        // list. Success returns nothing, and every other outcome throws.
        BaseResult result = OkHttpUtils.doPost(systemConfig.getRemoteUrl() + PLAN_CHECK_SAVE, Lists.newArrayList(inspectionRecord), CurrentUserHolder.get(), BaseResult.class);
        if (!Objects.isNull(result) && !Objects.isNull(result.getCode()) && Objects.equals(SUCCESS_CODE, result.getCode())) {
            return;
        }
        throw new CommonException("调用接口失败！地址：" + PLAN_CHECK_SAVE);
    }

    /**
     * 发起工单
     *
     * @param workOrder
     */
    @Override
    public Long submitWorkOrder(SubmitWorkOrder workOrder) {
        OrderSubmitResult result = OkHttpUtils.doPost(systemConfig.getRemoteUrl() + WORK_ORDER_SUBMIT, workOrder, CurrentUserHolder.get(), OrderSubmitResult.class);
        if (!Objects.isNull(result) && !Objects.isNull(result.getCode()) && Objects.equals(SUCCESS_CODE, result.getCode())) {
            // Returns the Long that the success response carries. It is null if the reply has
            // none.
            return result.getResult();
        }
        throw new CommonException("调用接口失败！地址：" + WORK_ORDER_SUBMIT);
    }

    /**
     * 工单列表
     *
     * @param query
     */
    @Override
    public List<WorkOrder> queryWorkOrders(WorkOrdersQuery query) {
        /**
         * key值为对象的字段名称,value值为字段对应的值
         */
        Map<String, Object> map = BeanUtil.beanToMap(query);
        // Turns every field of the query into a key/value pair named after the field, then
        // URL-encodes them as UTF-8 into a query string. For example, fields a=1 and b=x become
        // a=1&b=x.
        String param = URLUtil.buildQuery(map, StandardCharsets.UTF_8);
        // This is a GET request, so the query travels in the URL and no body is sent.
        WorkOrderPageResult result = OkHttpUtils.doGet(systemConfig.getRemoteUrl() + WORK_ORDER_SUBMIT + "?" + param, CurrentUserHolder.get(), WorkOrderPageResult.class);
        if (!Objects.isNull(result) && !Objects.isNull(result.getCode()) && Objects.equals(SUCCESS_CODE, result.getCode())) {
            PageResult<WorkOrder> pageResult = result.getResult();
            // A missing page and an empty page give the same result: ListUtil.empty(), an empty
            // list that cannot be added to.
            if (Objects.isNull(pageResult) || CollectionUtils.isEmpty(pageResult.getRecords())) {
                return ListUtil.empty();
            }
            return pageResult.getRecords();
        }
        throw new CommonException("调用接口失败！地址：" + WORK_ORDER_SUBMIT);
    }
}
