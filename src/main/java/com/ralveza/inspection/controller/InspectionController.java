/*
 * Exposes the inspection endpoints under /api/inspection, and each handler is a thin pass-through
 * to IInspectionService. They cover a paged point list, point details looked up from a request
 * body, point lookup by a scanned card number, and submission of an inspection report. Each
 * handler logs its input, its result or both, then wraps the service's return value in
 * CommonResult.data without checking it. A null from the service therefore reaches the client as
 * null data.
 */
package com.ralveza.inspection.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.ralveza.inspection.model.param.InspectionPointDetailParam;
import com.ralveza.inspection.model.param.InspectionPointPageParam;
import com.ralveza.inspection.model.param.InspectionSubmitParam;
import com.ralveza.inspection.model.vo.InspectionPoint;
import com.ralveza.inspection.remote.result.CommonResult;
import com.ralveza.inspection.service.IInspectionService;
import com.ralveza.inspection.utils.GsonUtils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = "巡检接口")
@RequestMapping("/api/inspection")
public class InspectionController {
    private final static Logger log = LoggerFactory.getLogger(InspectionController.class);

    @Resource
    private IInspectionService inspectionService;

    @PostMapping("points/pages")
    @ApiOperation(value = "获取待巡检的点位列表信息")
    public CommonResult<Page<InspectionPoint>> getInspectionPoints(@RequestBody InspectionPointPageParam param) {
        final Page<InspectionPoint> result = inspectionService.getInspectionPoints(param);
        // The whole page is serialised to JSON only for this log line, so the logging cost grows
        // with page size.
        log.info("result:{}", GsonUtils.toJson(result));
        return CommonResult.data(result);
    }

    @PostMapping("points/details")
    @ApiOperation(value = "获取巡检的点位详情")
    public CommonResult<InspectionPoint> getInspectionPointDetails(@RequestBody InspectionPointDetailParam param) {
        log.info("param:{}", GsonUtils.toJson(param));
        final InspectionPoint point = inspectionService.getInspectionPointDetails(param);
        log.info("result:{}", GsonUtils.toJson(point));
        return CommonResult.data(point);
    }

    @PostMapping("points/scan/{value}")
    @ApiOperation(value = "扫码获取点位信息")
    public CommonResult<InspectionPoint> scanInspectionPointDetails(@PathVariable("value") String cardNo) {
        log.info("value:{}", cardNo);
        final InspectionPoint point = inspectionService.scanInspectionPointDetails(cardNo);
        log.info("result:{}", GsonUtils.toJson(point));
        return CommonResult.data(point);
    }

    @PostMapping("points/submit")
    @ApiOperation(value = "巡检上报")
    public CommonResult<Boolean> submit(@RequestBody InspectionSubmitParam param) {
        // Unlike the other handlers, which log JSON from GsonUtils, this one logs param through
        // its toString, so the output depends on that class.
        log.info("param:{}", param);
        // The Boolean from the service is passed through as is, including null.
        final Boolean result = inspectionService.submit(param);
        log.info("result:{}", result);
        return CommonResult.data(result);
    }
}
