/*
 * Serves a field inspection flow: it lists the points the current user has visited or still has to
 * visit, returns one point's details, resolves a scanned card number or device name, and records a
 * visit. User and project ids come from the header map in CurrentUserHolder, so most methods need
 * that map filled for the current request. Pending points come from the remote plan service
 * (today's plans, then each line's nodes), minus nodes that already have a local CheckRecord.
 * Visited points are local CheckRecord rows. Submitting saves or updates a CheckRecord, stores one
 * CheckReportRecord per reported issue, syncs the record remotely, then opens one remote work
 * order per issue.
 */
package com.ralveza.inspection.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.common.collect.Lists;
import com.ralveza.inspection.config.DeviceConfig;
import com.ralveza.inspection.config.SystemConfig;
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
import com.ralveza.inspection.remote.dto.SubmitWorkOrder;
import com.ralveza.inspection.remote.result.PlanDto;
import com.ralveza.inspection.service.ICheckRecordService;
import com.ralveza.inspection.service.ICheckReportRecordService;
import com.ralveza.inspection.service.IInspectionService;
import com.ralveza.inspection.utils.GsonUtils;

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
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class InspectionServiceImpl implements IInspectionService {

    private static final Logger log = LogManager.getLogger(InspectionServiceImpl.class);
    /**
     * Remote plan and work order service: today's plans, line nodes, single plans, record sync and
     * work order creation.
     */
    @Resource
    private IInspectionRemote inspectionRemote;
    @Autowired
    private DeviceConfig deviceConfig;
    @Autowired
    private ICheckRecordService checkRecordService;
    @Autowired
    private ICheckReportRecordService checkReportRecordService;
    /**
     * Supplies the location tolerance and the fixed work order values (flow, project name,
     * urgency, source, service type).
     */
    @Autowired
    private SystemConfig systemConfig;
    /**
     * 以分页的方式获取走访点信息
     */
    @Override
    public Page<InspectionPoint> getInspectionPoints(InspectionPointPageParam param) {
        Map<String, String> headers = CurrentUserHolder.get();
        // The local record page is queried even when pending points are asked for. Its total and
        // page count are copied onto the result, but only the visited branch returns that page.
        Page<CheckRecord> list = getCheckRecords(param);
        Page<InspectionPoint> page = new Page<>(param.getCurrent(), param.getSize());
        List<InspectionPoint> inspectionPoints = Lists.newArrayList();
        page.setTotal(list.getTotal());
        page.setPages(list.getPages());
        page.setRecords(inspectionPoints);
        // Visited view with no rows returns the empty page, which still carries the queried
        // totals.
        if (CollectionUtils.isEmpty(list.getRecords()) && param.isStatus()) {
            return page;
        }
        // The status flag selects visited points: each local record is copied, its own status
        // becomes recordStatus, and the device name is looked up from its card number.
        if (param.isStatus()) {
            list.getRecords()
                    .forEach(e -> {
                        InspectionPoint inspectionPoint = BeanUtil.toBean(e, InspectionPoint.class);
                        inspectionPoint.setRecordStatus(e.getStatus());
                        inspectionPoint.setDeviceName(deviceConfig.getNameByDeviceId(e.getCardNum()));
                        inspectionPoints.add(inspectionPoint);
                    });
            return page;
        }
        log.info("headers:{}", GsonUtils.toJson(headers));
        // Pending view: today's plans for the user id and project id read from the headers.
        List<PlanDto> plans =
                inspectionRemote.getCurrDayPlan(MapUtils.getLong(headers, CurrentUserHolder.userId), MapUtils.getLong(headers, CurrentUserHolder.projectId));
        if (CollectionUtils.isEmpty(plans)) {
            // No plans gives a fresh empty page rather than the one built above.
            return new Page<>(param.getCurrent(), param.getSize());
        }
        // collect returns every pending point on one page, so the requested current and size are
        // not applied here.
        return collect(plans);
    }

    /**
     * 获取走访点详细信息
     *
     * @return {@link InspectionPoint}
     */
    @Override
    public InspectionPoint getInspectionPointDetails(InspectionPointDetailParam param) {
        Map<String, String> headers = CurrentUserHolder.get();
        // Finds this user's record for the plan, line and node. The node id is matched against
        // insSpotId, and "limit 1" takes a single row if duplicates exist.
        CheckRecord checkRecord = checkRecordService
                .getOne(
                        new LambdaQueryWrapper<>(CheckRecord.class)
                                .eq(CheckRecord::getInsEmpId, MapUtils.getLong(headers, CurrentUserHolder.userId))
                                .eq(CheckRecord::getPlanId, param.getPlanId())
                                .eq(CheckRecord::getLineId, param.getLineId())
                                .eq(CheckRecord::getInsSpotId, param.getNodeId())
                                .last("limit 1")
                );

        if (Objects.nonNull(checkRecord)) {
            InspectionPoint inspectionPoint = BeanUtil.toBean(checkRecord, InspectionPoint.class);
            // A found record means the point has been visited.
            inspectionPoint.setStatus(true);
            inspectionPoint.setDeviceName(deviceConfig.getNameByDeviceId(inspectionPoint.getCardNum()));
            inspectionPoint.setRecordStatus(checkRecord.getStatus());
            inspectionPoint.setTreatmentState(checkRecord.getTreatmentState());
            inspectionPoint.setInspectionDate(checkRecord.getCreateTime());
            List<InspectionError> items = Lists.newArrayList();
            inspectionPoint.setItem(items);
            // Issue reports are loaded only when the stored status differs from the NORMAL code,
            // in ascending id order. A normal visit keeps an empty item list.
            if (!Objects.equals(checkRecord.getStatus(), CheckRecordStatusEnum.NORMAL.getCode())) {
                List<CheckReportRecord> reportRecords = this.checkReportRecordService.list(new LambdaQueryWrapper<>(CheckReportRecord.class).eq(CheckReportRecord::getInspectionRecordId, checkRecord.getId()).orderByAsc(CheckReportRecord::getId));
                if (CollectionUtils.isNotEmpty(reportRecords)){
                    reportRecords.forEach(e -> {
                        InspectionError item = new InspectionError();
                        item.setType(e.getType());
                        item.setContent(e.getContext());
                        item.setId(e.getId());
                        if (StringUtils.isNotBlank(e.getFields())) {
                            // Files are stored as one comma-joined string; splitting restores the
                            // list. Blank fields leave files unset.
                            item.setFiles(Lists.newArrayList(StringUtils.split(e.getFields(), ",")));
                        }
                        items.add(item);
                    });
                }
            }
            return inspectionPoint;
        }

        // With no local record, falls back to the remote pending list and matches on plan, node
        // and line together. If nothing matches, null is returned.
        InspectionPointPageParam query = new InspectionPointPageParam();
        query.setStatus(false);
        Page<InspectionPoint> list = getInspectionPoints(query);
        if (CollectionUtils.isEmpty(list.getRecords())) {
            return null;
        }

        for (InspectionPoint point : list.getRecords()) {
            if (Objects.equals(point.getPlanId(), param.getPlanId()) && Objects.equals(point.getNodeId(), param.getNodeId()) && Objects.equals(point.getLineId(), param.getLineId())) {
                return point;
            }
        }
        return null;
    }

    /**
     * 扫码获取走访点详细信息
     *
     * @param cardNo 扫描信息 设备名称或id
     */
    @Override
    public InspectionPoint scanInspectionPointDetails(String cardNo) {
        // Only pending points are searched, so a card whose point is already visited returns null.
        InspectionPointPageParam param = new InspectionPointPageParam();
        param.setStatus(false);
        Page<InspectionPoint> list = getInspectionPoints(param);
        if (CollectionUtils.isEmpty(list.getRecords())) {
            return null;
        }
        for (InspectionPoint point : list.getRecords()) {
            // The first point whose card number or configured device name equals the scanned text
            // wins.
            if (Objects.equals(point.getCardNum(), cardNo) || Objects.equals(point.getDeviceName(), cardNo)) {
                InspectionPoint inspectionPoint = BeanUtil.toBean(point, InspectionPoint.class);
                inspectionPoint.setDeviceName(deviceConfig.getNameByDeviceId(inspectionPoint.getCardNum()));
                return inspectionPoint;
            }
        }
        return null;
    }

    /**
     * 提交走访打卡信息 1. 提交打卡信息 2. 提交工单信息
     */
    @Override
    @Transactional
    public Boolean submit(InspectionSubmitParam param) {
        // 校验地址是否正确
        // 保存走访信息
        Map<String, String> headers = CurrentUserHolder.get();
        // An existing record for the same node, user, line and plan decides between creating a
        // record and updating it.
        CheckRecord checkRecord =
                checkRecordService.getOne(new LambdaQueryWrapper<>(CheckRecord.class).eq(CheckRecord::getInsSpotId, param.getNodeId())
                        .eq(CheckRecord::getInsEmpId, MapUtils.getLong(headers, CurrentUserHolder.userId))
                        .eq(CheckRecord::getLineId, param.getLineId())
                        .eq(CheckRecord::getPlanId, param.getPlanId())
                        .last("limit 1")
                );
        if (Objects.isNull(checkRecord)) {
            // New visit: the node must exist on the line (otherwise CommonException), and the
            // location must pass checkDistance before the record is built and saved. The report
            // rows and the remote sync below read checkRecord.getId() after this save.
            PlanLineNode node = getCurrNode(param);
            checkDistance(node, param);
            checkRecord = buildCheckRecord(node, param, headers);
            this.checkRecordService.save(checkRecord);
        } else {
            // Repeat submission: only the status and update audit fields change, and the location
            // is not checked again. The update user is the user id as a string.
            checkRecord.setStatus(param.getRecordStatus());
            checkRecord.setUpdateUser(MapUtils.getString(headers, CurrentUserHolder.userId));
            checkRecord.setUpdateTime(new Date());
            this.checkRecordService.updateById(checkRecord);
        }
        // 保存问题报告和提交问题报告到工单
        List<CheckReportRecord> checkReportRecords = Lists.newArrayList();
        // Reports are written only when the status is not NORMAL and items were sent. Each item is
        // saved at once, so its id exists before the work order uses it as businessId.
        if (!Objects.equals(param.getRecordStatus(), CheckRecordStatusEnum.NORMAL.getCode()) && CollectionUtils.isNotEmpty(param.getItem())) {
            // Copied into a local that is never reassigned so the lambda can capture it.
            CheckRecord finalCheckRecord = checkRecord;
            param.getItem().forEach(e -> {
                CheckReportRecord reportRecord = new CheckReportRecord();
                reportRecord.setStatus(1);
                // The create user set here is overwritten a few lines below by the check record's
                // creator.
                reportRecord.setCreateUser(MapUtils.getLong(headers, CurrentUserHolder.userId));
                reportRecord.setInspectionRecordId(finalCheckRecord.getId());
                reportRecord.setType(e.getType());
                reportRecord.setContext(e.getContent());
                // Files are joined with commas; the detail view and the work order split them back
                // on the same separator.
                reportRecord.setFields(StringUtils.join(e.getFiles(), ","));
                reportRecord.setCreateUser(finalCheckRecord.getCreateUser());
                reportRecord.setCreateTime(finalCheckRecord.getCreateTime());
                reportRecord.setStatus(1);
                // Stays 0 until submitWorkOrderToPlatform sets 1 after the remote call returns.
                reportRecord.setWorkOrderSubmitStatus(0);
                // Times come from the check record's creation time. On the update path that is the
                // first visit time, not the time of this submission.
                reportRecord.setInsTime(finalCheckRecord.getCreateTime());
                reportRecord.setDeleteFlag("NOT_DELETE");
                reportRecord.setUpdateTime(finalCheckRecord.getCreateTime());
                reportRecord.setUpdateUser(finalCheckRecord.getCreateUser());
                this.checkReportRecordService.save(reportRecord);
                checkReportRecords.add(reportRecord);
            });
        }
        // The remote record takes the check record's fields. Arrival time is inspTime, and
        // arriveInfo is the raw item list from the request whatever the status.
        InspectionRecord record = BeanUtil.toBean(checkRecord, InspectionRecord.class);
        record.setUserId(checkRecord.getCreateUser());
        record.setProjectId(MapUtils.getLong(headers, CurrentUserHolder.projectId));
        record.setArriveTime(checkRecord.getInspTime());
        record.setArriveType(0);
        record.setId(checkRecord.getId());
        record.setArriveStatus(param.getRecordStatus());
        record.setArriveInfo(param.getItem());
        // Sync runs before any work order. Under @Transactional, a runtime exception from either
        // remote call rolls back the local saves made above.
        inspectionRemote.syncInspectionRecord(record);
        // 没有问题报告时无需提交工单
        if (CollectionUtils.isEmpty(checkReportRecords)) {
            return true;
        }
        submitWorkOrder(checkRecord, checkReportRecords, headers);
        return true;
    }

    /**
     * Checks each axis on its own against the tolerance in degrees, using strict bounds, so this
     * is a box test, not a distance. Example: accuracy 0.001, node latitude "31.2300", sent
     * 31.2312, so d = 0.0012 and Hutool's Assert throws IllegalArgumentException. A blank node
     * coordinate skips that axis, and a non-numeric one throws NumberFormatException.
     */
    private void checkDistance(PlanLineNode node, InspectionSubmitParam param) {
        double accuracy = systemConfig.getLocationAccuracy();
        if (StringUtils.isNotBlank(node.getLatitude())) {
            double latitude = Double.parseDouble(node.getLatitude());
            double d = param.getLatitude() - latitude;
            Assert.isTrue((d < accuracy && d > -accuracy), "定位纬度偏差太大，请到定位点进行操作");
        }

        if (StringUtils.isNotBlank(node.getLongitude())) {
            double longitude = Double.parseDouble(node.getLongitude());
            double d = param.getLongitude() - longitude;
            Assert.isTrue((d < accuracy && d > -accuracy), "定位经度偏差太大，请到定位点进行操作");
        }
    }

    /**
     * 提交工单 保存提交状态
     */
    private void submitWorkOrder(CheckRecord checkRecord,
                                 List<CheckReportRecord> checkReportRecords,
                                 Map<String, String> headers) {
        // One remote work order per saved report, in list order. Each one updates its report right
        // after the call.
        checkReportRecords.forEach(e -> submitWorkOrder(headers, e, checkRecord));
    }

    /**
     * Address and contact details come from the check record, fixed values from SystemConfig, and
     * the project id from the headers. businessId links the order to the report id.
     */
    private void submitWorkOrder(Map<String, String> headers, CheckReportRecord e, CheckRecord checkRecord) {
        SubmitWorkOrder submitWorkOrder = new SubmitWorkOrder();
        // 提交工单信息
        submitWorkOrder.setAddress(checkRecord.getAddress());
        submitWorkOrder.setAddressId(checkRecord.getAddressId());
        submitWorkOrder.setAddressDetail(checkRecord.getAddressDetail());
        submitWorkOrder.setFlowId(systemConfig.getFlowId());
        submitWorkOrder.setProjectId(MapUtils.getInteger(headers, CurrentUserHolder.projectId));
        submitWorkOrder.setProjectName(systemConfig.getProjectName());
        submitWorkOrder.setFlowName(systemConfig.getFlowName());
        submitWorkOrder.setGroupName("");
        submitWorkOrder.setGroupPhone("");
        submitWorkOrder.setUrgency(systemConfig.getUrgency());
        submitWorkOrder.setClientOrigin(systemConfig.getClientOrigin());
        submitWorkOrder.setSource(systemConfig.getSource());
        submitWorkOrder.setServiceTypeId(systemConfig.getServiceTypeId());
        submitWorkOrder.setContactPersonId(checkRecord.getContactPersonId());
        submitWorkOrder.setContactPerson(checkRecord.getContactPerson());
        submitWorkOrder.setContactPhone(checkRecord.getContactPhone());
        submitWorkOrder.setBusinessId(e.getId());
        submitWorkOrder.setContent(e.getContext());
        // commons-lang3 split returns null for a null string, so a report without files sends no
        // image array.
        submitWorkOrder.setImage(StringUtils.split(e.getFields(), ","));
        submitWorkOrderToPlatform(e, submitWorkOrder);
    }


    /**
     * 提交走访点工单to巡视平台 提交走访点工单to平台 并将flowId放进去
     * 问题报告和平台走访工单id关联
     *
     * @param e              问题报告
     * @param submitWorkOrder 封装的工单信息
     */
    public void submitWorkOrderToPlatform(CheckReportRecord e, SubmitWorkOrder submitWorkOrder) {

        // The id returned by the remote call is stored as the report's flowId, and the submit
        // status moves from 0 to 1.
        Long flowId = this.inspectionRemote.submitWorkOrder(submitWorkOrder);
        // 更新走访报告
        e.setFlowId(flowId);
        e.setStatus(1);
        e.setWorkOrderSubmitStatus(1);
        this.checkReportRecordService.updateById(e);
    }

    /**
     * For each plan, fetches the line's nodes and skips lines that have none. It then drops every
     * node that already has a CheckRecord for this user and plan.
     */
    private Page<InspectionPoint> collect(List<PlanDto> plans) {
        List<InspectionPoint> nodeList = new ArrayList<>();
        plans.forEach(e -> {
            List<PlanLineNode> nodes = inspectionRemote.getPage(e.getLineId());
            if (CollectionUtils.isEmpty(nodes)) {
                return;
            }
            // 点位已经走访
            List<Long> ids = nodes.stream().map(PlanLineNode::getId).collect(Collectors.toList());
            LambdaQueryWrapper<CheckRecord> query = new LambdaQueryWrapper<>();
            // Records are matched by insSpotId against the node ids, restricted to the plan id and
            // the current user's id.
            query.in(CheckRecord::getInsSpotId, ids).eq(CheckRecord::getPlanId, e.getId())
                    .eq(CheckRecord::getInsEmpId, MapUtils.getLong(CurrentUserHolder.get(), CurrentUserHolder.userId));
            List<CheckRecord> recordList = checkRecordService.list(query);
            HashMap<Long, CheckRecord> pointMap = new HashMap<>();
            if (CollectionUtils.isNotEmpty(recordList)) {
                // Only presence matters, so duplicate records for the same node collapse into one
                // key.
                recordList.forEach(r -> pointMap.put(r.getInsSpotId(), r));
            }
            nodes.stream()
                    .filter(n -> !pointMap.containsKey(n.getId()))
                    .forEach(n -> {
                        // Node fields are copied first, then the plan ids are set. The card number
                        // is the node's platformId, which drives the device name lookup.
                        InspectionPoint point = BeanUtil.toBean(n, InspectionPoint.class);
                        point.setNodeId(n.getId());
                        point.setLineId(e.getLineId());
                        point.setPlanId(e.getId());
                        point.setNodeNo(n.getNodeNo());
                        point.setUserId(e.getUserId());
                        point.setCardNum(n.getPlatformId());
                        point.setDeviceName(deviceConfig.getNameByDeviceId(point.getCardNum()));
                        nodeList.add(point);
                    });
        });
        // Page size equals the point count. Example: plans yielding 2, 0 and 5 pending points give
        // one page of size 7 with total 7.
        Page<InspectionPoint> page = new Page<>(1, nodeList.size());
        page.setRecords(nodeList);
        page.setTotal(nodeList.size());
        return page;
    }

    private CheckRecord buildCheckRecord(PlanLineNode node, InspectionSubmitParam param, Map<String, String> headers) {
        // The remote plan supplies the contact person: nickName, mobile and userId.
        PlanDto planDto = getCurrPlan(param);

        CheckRecord checkRecord = new CheckRecord();
        checkRecord.setAddressId(node.getAddressId());
        checkRecord.setContactPerson(planDto.getNickName());
        checkRecord.setContactPhone(planDto.getMobile());
        checkRecord.setContactPersonId(planDto.getUserId());
        checkRecord.setStatus(param.getRecordStatus());
        checkRecord.setAddress(node.getAddress());
        checkRecord.setAddressDetail(node.getAddressDetail());
        checkRecord.setCardNum(node.getPlatformId());
        checkRecord.setLatitude(node.getLatitude());
        checkRecord.setLongitude(node.getLongitude());
        checkRecord.setNodeName(node.getNodeName());
        checkRecord.setNodeNo(node.getNodeNo());
        // The node id goes into both insSpotId and nodeId; the lookups in this class filter on
        // insSpotId.
        checkRecord.setInsSpotId(param.getNodeId());
        checkRecord.setNodeId(param.getNodeId());
        checkRecord.setLineId(param.getLineId());
        checkRecord.setPlanId(param.getPlanId());
        // Every new record starts untreated.
        checkRecord.setTreatmentState(false);
        // inspTime and createTime come from separate Date calls, so they can differ by a few
        // milliseconds.
        checkRecord.setInspTime(new Date());
        checkRecord.setCreateTime(new Date());
        checkRecord.setDeleteFlag("NOT_DELETE");
        // Creator and inspector are the same header user. getCheckRecords filters on the creator,
        // the other lookups on the inspector.
        checkRecord.setCreateUser(MapUtils.getLong(headers, CurrentUserHolder.userId));
        checkRecord.setInsEmpId(MapUtils.getLong(headers, CurrentUserHolder.userId));
        checkRecord.setProjectId(MapUtils.getInteger(headers, CurrentUserHolder.projectId));
        return checkRecord;
    }

    /**
     * Linear search of the line's nodes by id. An empty line and a missing node raise different
     * messages.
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

    private PlanDto getCurrPlan(InspectionSubmitParam param) {
        // Remote call made only when a new check record is built.
        return inspectionRemote.getPlan(param.getPlanId());
    }

    /**
     * Visited points for the header user, newest first by descending id, paged as requested.
     */
    private Page<CheckRecord> getCheckRecords(InspectionPointPageParam param) {
        Map<String, String> headers = CurrentUserHolder.get();
        Long userId = MapUtils.getLong(headers, CurrentUserHolder.userId);
        return checkRecordService.page(
                new Page<>(param.getCurrent(), param.getSize()),
                new LambdaQueryWrapper<>(CheckRecord.class)
                        .eq(CheckRecord::getCreateUser, userId)
                        .orderByDesc(CheckRecord::getId)
        );
    }
}
