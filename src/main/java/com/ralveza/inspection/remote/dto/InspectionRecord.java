/*
 * An inspection record sent to the platform, tying the plan, line and node to the user and
 * project, together with arrival time, type, status and problem reports.
 */
package com.ralveza.inspection.remote.dto;

import com.ralveza.inspection.model.param.InspectionError;

import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 同步到平台的巡检记录
 */
@Data
public class InspectionRecord {

    private Long id;

    private Long planId;

    private Long lineId;

    private Long nodeId;

    private Long userId;

    private Long projectId;

    private String address;

    private Date arriveTime;

    private Integer arriveType;

    private Integer arriveStatus;

    /**
     * Reuses the request-side InspectionError, so the problem reports keep the same fields as they
     * were submitted with.
     */
    private List<InspectionError> arriveInfo;
}
