/*
 * Query for plan checks in one project between a start time and an end time.
 */
package com.ralveza.inspection.remote.query;

import java.util.Date;

import lombok.Data;

@Data
public class PlanCheckQuery {

    private Long projectId;

    private Date startTime;

    private Date endTime;
}
