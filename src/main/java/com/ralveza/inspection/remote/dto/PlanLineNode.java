/*
 * One inspection point on a plan line as the platform returns it: its name, address parts,
 * coordinates held as strings, card number and timestamps.
 */
package com.ralveza.inspection.remote.dto;

import java.util.Date;

import lombok.Data;

/**
 * 线路巡检点
 */
@Data
public class PlanLineNode {

    private Long id;

    private String nodeName;

    private String address;

    private String addressDetail;

    private Integer addressId;

    private Long nodeNo;

    private String latitude;

    private String longitude;

    /**
     * 卡号
     */
    private String platformId;

    private Date createTime;

    private Date updateTime;
}
