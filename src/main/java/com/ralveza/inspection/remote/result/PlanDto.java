/*
 * A plan entry that links the plan id and line to the assigned user's name and mobile number.
 */
package com.ralveza.inspection.remote.result;

import lombok.Data;

/**
 * 巡检计划
 */
@Data
public class PlanDto {

    private Long id;

    private Long lineId;

    private Long userId;

    private String nickName;

    private String mobile;
}
