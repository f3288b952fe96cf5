/*
 * Serves an inspector's daily rounds: it lists the points to visit, shows one point's details and
 * records a submitted inspection. The user id and project id are read from the request headers
 * that CurrentUserHolder holds. Stored CheckRecord rows mark which line nodes were inspected under
 * a plan. The remote platform supplies today's plans and each line's nodes, and
 * getInspectionPoints compares the two to leave inspected nodes out. submit saves or updates the
 * record, stores abnormal findings as a JSON report and then pushes a work order to the platform.
 */
package com.ralveza.inspection.service.impl;

import cn.hutool.core.bean.BeanUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.common.collect.Lists;
import com.google.gson.reflect.TypeToken;
import com.ralveza.inspection.entity.CheckRecord;
import com.ralveza.inspection.entity.CheckReportRecord;
import com.ralveza.inspection.enums.CheckRecordStatusEnum;
import com.ralveza.inspection.exception.CommonException;
import com.ralveza.inspection.interceptor.CurrentUserHolder;
import com.ralveza.inspection.model.param.InspectionError;
import com.ralveza.inspection.model.param.InspectionPointDetailParam;
import com.ralveza.inspection.model.param.InspectionPointPageParam;
import com.ralveza.inspection.model.param.InspectionSubmitParam;
import com.ralveza.inspection.model.vo.InspectionPoint;
import com.ralveza.inspection.remote.IInspectionRemote;
import com.ralveza.inspection.remote.dto.InspectionRecord;
import com.ralveza.inspection.remote.dto.PlanLineNode;
import com.ralveza.inspection.remote.query.BaseQuery;
import com.ralveza.inspection.remote.query.PlanCheckQuery;
import com.ralveza.inspection.remote.result.PlanDto;
import com.ralveza.inspection.service.ICheckRecordService;
import com.ralveza.inspection.service.ICheckReportRecordService;
import com.ralveza.inspection.service.IInspectionService;
import com.ralveza.inspection.utils.GsonUtils;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class InspectionServiceImpl implements IInspectionService {

    /**
     * Remote platform client: the source of plans and line nodes, and the target of work orders.
     */
    @Resource
    private IInspectionRemote inspectionRemote;

    @Autowired
    private ICheckRecordService checkRecordService;

    @Autowired
    private ICheckReportRecordService checkReportRecordService;

    /**
     * With status true, returns the caller's own check records, newest id first, paged by the
     * request's current and size. With status false, the result comes from collect over today's
     * plans instead, so its paging is ignored. An empty plan list yields an empty page.
     */
    @Override
    public Page<InspectionPoint> getInspectionPoints(InspectionPointPageParam param) {
        Map<String, String> headers = CurrentUserHolder.get();
        PlanCheckQuery planQuery = new PlanCheckQuery();
        planQuery.setProjectId(MapUtils.getLong(headers, CurrentUserHolder.projectId));
        // The window runs from midnight to LocalTime.MAX (23:59:59.999999999) of today, in the
        // server's default time zone.
        planQuery.setStartTime(Date.from(LocalDate.now().atStartOfDay().atZone(ZoneId.systemDefault()).toInstant()));
        planQuery.setEndTime(Date
            .from(LocalDate.now().atTime(LocalTime.MAX).atZone(ZoneId.systemDefault()).toInstant()));

        // 获取该人员的巡检记录
        Page<CheckRecord> list = getCheckRecords(param);

        //封装返回值
        Page<InspectionPoint> page = new Page<>(param.getCurrent(), param.getSize());
        List<InspectionPoint> inspectionPoints = Lists.newArrayList();
        // Total and pages are copied from the record query, so the page metadata describes the
        // stored records even though the records are converted.
        page.setTotal(list.getTotal());
        page.setPages(list.getPages());
        page.setRecords(inspectionPoints);

        // Only status mode ends early here; in the other mode an empty record list still falls
        // through to the plan lookup.
        if (CollectionUtils.isEmpty(list.getRecords()) && param.isStatus()) {
            // 直接返回空
            return page;
        }

        list.getRecords().forEach(e -> {
            InspectionPoint inspectionPoint = BeanUtil.toBean(e, InspectionPoint.class);
            // The record's status code goes into recordStatus because InspectionPoint uses its own
            // status flag separately, as the detail view shows by setting it to true.
            inspectionPoint.setRecordStatus(e.getStatus());
            inspectionPoints.add(inspectionPoint);
        });

        if (param.isStatus()) {
            // 有结果，直接返回
            return page;
        }

        // 查询当天计划，没有计划则返回空页
        // 获取到当前的线路Id ,就去拿该线路的所有点位
        List<PlanDto> plans = inspectionRemote
            .getCurrDayPlan(MapUtils.getLong(headers, CurrentUserHolder.userId),
                MapUtils.getLong(headers, CurrentUserHolder.projectId));
        // A new page is returned, so its total is zero rather than the record count copied above.
        if (CollectionUtils.isEmpty(plans)) {
            return new Page<>(param.getCurrent(), param.getSize());
        }
        return collect(plans);
    }

    /**
     * Looks up this user's record for the plan, line and node. If one is found it is returned with
     * status true, plus the latest findings when abnormal. If none is found, the bare node is
     * returned from the platform's line, or null when the node id is not on that line.
     */
    @Override
    public InspectionPoint getInspectionPointDetails(InspectionPointDetailParam param) {
        //首先查询是否做过点位巡检记录,有的话直接返回详细信息
        Map<String, String> headers = CurrentUserHolder.get();
        CheckRecord checkRecord = checkRecordService.getOne(new LambdaQueryWrapper<CheckRecord>(CheckRecord.class)
            .eq(CheckRecord::getInsEmpId, MapUtils.getLong(headers, CurrentUserHolder.userId))
            .eq(CheckRecord::getPlanId, param.getPlanId()).eq(CheckRecord::getLineId, param.getLineId())
            .eq(CheckRecord::getInsSpotId, param.getNodeId()).last("limit 1"));
        if (Objects.nonNull(checkRecord)) {
            InspectionPoint inspectionPoint = BeanUtil.toBean(checkRecord, InspectionPoint.class);
            inspectionPoint.setStatus(true);
            inspectionPoint.setRecordStatus(checkRecord.getStatus());
            inspectionPoint.setTreatmentState(checkRecord.getTreatmentState());
            inspectionPoint.setInspectionDate(checkRecord.getCreateTime());

            // Only non-normal records have report rows to load.
            if (!Objects.equals(checkRecord.getStatus(), CheckRecordStatusEnum.NORMAL.getCode())) {
                // 非正常的需要填充一下巡检结果信息
                CheckReportRecord record = checkReportRecordService.getOne(
                    new LambdaQueryWrapper<CheckReportRecord>(CheckReportRecord.class)
                        .eq(CheckReportRecord::getInspectionRecordId, checkRecord.getId())
                        .orderBy(true, false, CheckReportRecord::getId).last("limit 1"));
                if (Objects.nonNull(record)) {
                    // Reverses the GsonUtils.toJson of the item list done in submit.
                    inspectionPoint.setItem(
                        GsonUtils.parse(record.getContext(), new TypeToken<List<InspectionError>>() {}.getType()));
                }
            }
            return inspectionPoint;
        }

        // 未查到巡检记录，查询平台上原始线路上的信息
        List<PlanLineNode> nodes = inspectionRemote.getPage(param.getLineId());
        if (CollectionUtils.isNotEmpty(nodes)) {
            for (PlanLineNode node : nodes) {
                if (Objects.equals(node.getId(), param.getNodeId())) {
                    // Only matching property names are copied here; unlike collect, nodeId, lineId
                    // and planId are not set.
                    return BeanUtil.toBean(node, InspectionPoint.class);
                }
            }
        }
        return null;
    }

    @Override
    public InspectionPoint scanInspectionPointDetails(String cardNo) {
        InspectionPointPageParam param = new InspectionPointPageParam();
        param.setStatus(false);
        BaseQuery<InspectionPointPageParam> query = new BaseQuery<>();
        query.setQuery(param);
        List<InspectionPoint> list = null;
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        for (InspectionPoint point : list) {
            if (Objects.equals(point.getCardNum(), cardNo)) {
                return BeanUtil.toBean(point, InspectionPoint.class);
            }
        }
        return null;
    }

    /**
     * A runtime exception from any step, including getCurrNode and the work-order push, rolls back
     * the record and report writes together.
     */
    @Transactional
    @Override
    public Boolean submit(InspectionSubmitParam param) {
        Map<String, String> headers = CurrentUserHolder.get();
        // 首先查询是否点位检查过，如果被检查过则直接更新；否则新增-->生成工单
        CheckRecord checkRecord = checkRecordService.getOne(new LambdaQueryWrapper<CheckRecord>(CheckRecord.class)
            .eq(CheckRecord::getInsSpotId, param.getNodeId()).eq(CheckRecord::getLineId, param.getLineId())
            .eq(CheckRecord::getPlanId, param.getPlanId()).last("limit 1"));

        if (Objects.isNull(checkRecord)) {
            // 新增巡检记录
            checkRecord = buildCheckRecord(param, headers);
            // save fills in the generated id, which later becomes the report's link and the work
            // order's id.
            checkRecordService.save(checkRecord);
        } else {
            // 更新巡检记录
            checkRecord.setStatus(param.getRecordStatus());
            checkRecord.setUpdateUser(MapUtils.getString(headers, CurrentUserHolder.userId));
            checkRecord.setUpdateTime(new Date());
            // Only status and the update fields change, so inspTime and createUser keep the first
            // submission's values, and the work order then carries those values.
            checkRecordService.updateById(checkRecord);
        }

        // Every non-normal status adds a new report row, so repeated abnormal submits pile up rows
        // and the detail view reads the newest.
        if (!Objects.equals(param.getRecordStatus(), CheckRecordStatusEnum.NORMAL.getCode())) {
            // 新增巡检异常信息记录
            CheckReportRecord reportRecord = new CheckReportRecord();
            reportRecord.setStatus(1);
            reportRecord.setCreateUser(MapUtils.getLong(headers, CurrentUserHolder.userId));
            reportRecord.setInspectionRecordId(checkRecord.getId());
            reportRecord.setContext(GsonUtils.toJson(param.getItem()));
            reportRecord.setCreateUser(checkRecord.getCreateUser());
            // The times come from the record, so after an update they show the first submission's
            // time rather than the current time.
            reportRecord.setCreateTime(checkRecord.getCreateTime());
            reportRecord.setInsTime(checkRecord.getCreateTime());
            reportRecord.setDeleteFlag("NOT_DELETE");
            checkReportRecordService.save(reportRecord);
        }

        // 推送工单
        InspectionRecord record = BeanUtil.toBean(checkRecord, InspectionRecord.class);
        // On an update this is still the first submitter.
        record.setUserId(checkRecord.getCreateUser());
        record.setProjectId(MapUtils.getLong(headers, CurrentUserHolder.projectId));
        // 补充信息
        record.setArriveTime(checkRecord.getInspTime());
        record.setArriveType(0);
        // The id is set explicitly after the bean copy so the platform gets the local record id.
        record.setId(checkRecord.getId());
        record.setArriveStatus(param.getRecordStatus());
        record.setArriveInfo(param.getItem());
        inspectionRemote.submitWorkOrder(record);
        return true;
    }

    /**
     * For each plan, this fetches the line's nodes, loads records for those nodes under that plan,
     * and keeps the nodes that have no record. That costs one remote call and one query per plan.
     */
    private Page<InspectionPoint> collect(List<PlanDto> plans) {
        List<InspectionPoint> nodeList = new ArrayList<>();
        plans.forEach(e -> {
            List<PlanLineNode> nodes = inspectionRemote.getPage(e.getLineId());
            if (CollectionUtils.isEmpty(nodes)) {
                return;
            }
            List<Long> ids = nodes.stream().map(PlanLineNode::getId).collect(Collectors.toList());
            LambdaQueryWrapper<CheckRecord> query = new LambdaQueryWrapper<>();
            // Filtered by plan but not by user, so a node inspected by anyone under this plan is
            // dropped.
            query.in(CheckRecord::getInsSpotId, ids).eq(CheckRecord::getPlanId, e.getId());
            List<CheckRecord> recordList = checkRecordService.list(query);
            HashMap<Long, CheckRecord> pointMap = new HashMap<>();
            if (CollectionUtils.isNotEmpty(recordList)) {
                // The map serves only as a membership set; duplicate records for one node simply
                // overwrite each other.
                recordList.forEach(r -> pointMap.put(r.getInsSpotId(), r));
            }
            nodes.stream().filter(n -> !pointMap.containsKey(n.getId())).forEach(n -> {
                InspectionPoint point = BeanUtil.toBean(n, InspectionPoint.class);
                point.setNodeId(n.getId());
                point.setLineId(e.getLineId());
                point.setPlanId(e.getId());
                point.setNodeNo(n.getNodeNo());
                nodeList.add(point);
            });
        });
        // Everything fits on one page: two plans with 3 and 2 pending nodes give page 1 with size
        // 5 and total 5. With no nodes, size and total are 0.
        Page<InspectionPoint> page = new Page<>(1, nodeList.size());
        page.setRecords(nodeList);
        page.setTotal(nodeList.size());
        return page;
    }

    /**
     * Location data comes from the platform's node, while both insSpotId and nodeId take the
     * submitted node id. The header user becomes both creator and inspector. inspTime and
     * createTime are separate Date objects, so they can differ by a few milliseconds.
     */
    private CheckRecord buildCheckRecord(InspectionSubmitParam param, Map<String, String> headers) {
        // 查询线路上的具体位置
        PlanLineNode node = getCurrNode(param);
        CheckRecord checkRecord = new CheckRecord();
        checkRecord.setStatus(param.getRecordStatus());
        checkRecord.setAddress(node.getAddress());
        checkRecord.setAddressDetail(node.getAddressDetail());
        checkRecord.setCardNum(node.getCardNum());
        checkRecord.setLatitude(node.getLatitude());
        checkRecord.setLongitude(node.getLongitude());
        checkRecord.setNodeName(node.getNodeName());
        checkRecord.setNodeNo(node.getNodeNo());
        checkRecord.setInsSpotId(param.getNodeId());
        checkRecord.setNodeId(param.getNodeId());
        checkRecord.setLineId(param.getLineId());
        checkRecord.setPlanId(param.getPlanId());
        checkRecord.setTreatmentState(false);
        checkRecord.setInspTime(new Date());
        checkRecord.setCreateTime(new Date());
        checkRecord.setDeleteFlag("NOT_DELETE");
        checkRecord.setCreateUser(MapUtils.getLong(headers, CurrentUserHolder.userId));
        checkRecord.setInsEmpId(MapUtils.getLong(headers, CurrentUserHolder.userId));
        return checkRecord;
    }

    /**
     * A linear search by id. Either exception stops submit before anything is saved.
     */
    private PlanLineNode getCurrNode(InspectionSubmitParam param) {
        List<PlanLineNode> nodes = inspectionRemote.getPage(param.getLineId());
        if (CollectionUtils.isEmpty(nodes)) {
            throw new CommonException("线路没有点位信息");
        }
        PlanLineNode currNode = null;
        for (PlanLineNode node : nodes) {
            if (Objects.equals(node.getId(), param.getNodeId())) {
                currNode = node;
                break;
            }
        }
        if (Objects.isNull(currNode)) {
            throw new CommonException("线路没有对应的点位信息");
        }
        return currNode;
    }

    /**
     * Filters on createUser, which buildCheckRecord sets to the same header user id as insEmpId.
     */
    private Page<CheckRecord> getCheckRecords(InspectionPointPageParam param) {
        Map<String, String> headers = CurrentUserHolder.get();
        Long userId = MapUtils.getLong(headers, CurrentUserHolder.userId);
        return checkRecordService.page(new Page<>(param.getCurrent(), param.getSize()),
            new LambdaQueryWrapper<CheckRecord>(CheckRecord.class).eq(CheckRecord::getCreateUser, userId)
                .orderByDesc(CheckRecord::getId));

    }
}
