/*
 * Plan query by project and user over a date range given as strings.
 */
package com.ralveza.inspection.remote.query;

import lombok.Data;

@Data
public class PlanQueryV2 {

    private Long projectId;

    private Long userId;

    private String startDate;

    private String endDate;
}
