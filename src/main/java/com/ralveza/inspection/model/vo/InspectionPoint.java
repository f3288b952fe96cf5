/*
 * Lombok-generated data holder for one inspection point of a plan's line: where it is, which
 * device and card belong to it, and, once the point has been submitted, the recorded result and
 * reported errors.
 */
package com.ralveza.inspection.model.vo;

import com.ralveza.inspection.model.param.InspectionError;

import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 巡检点位
 */
@Data
public class InspectionPoint {

    private Long id;

    private Long planId;

    private Long lineId;

    private Long nodeId;

    private Long nodeNo;

    private String nodeName;

    private String address;

    private String addressDetail;

    private String latitude;

    private String longitude;

    private Long userId;

    /**
     * 卡号
     */
    private String cardNum;

    private String deviceName;

    /**
     * 是否已巡检
     */
    private Boolean status;

    private Integer recordStatus;

    private Boolean treatmentState;

    private Date inspectionDate;

    /**
     * Errors reported at the point; submissions send them in this same item field, each with a
     * type, content and an optional list of file names.
     */
    private List<InspectionError> item;
}
