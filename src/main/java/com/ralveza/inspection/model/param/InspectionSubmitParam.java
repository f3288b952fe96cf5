/*
 * Request body for submitting an inspection at one plan, line and node, carrying the status, the
 * coordinates and any problem reports.
 */
package com.ralveza.inspection.model.param;

import java.util.List;

import lombok.Data;

@Data
public class InspectionSubmitParam {

    private Long planId;

    private Long lineId;

    private Long nodeId;

    /**
     * 巡检状态 0：正常，1：设备保修，2：异常汇报
     */
    private Integer recordStatus;

    private Double latitude;

    private Double longitude;

    /**
     * 问题报告
     */
    private List<InspectionError> item;
}
