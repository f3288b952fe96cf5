/*
 * Identifies one inspection point by its plan, line and node ids.
 */
package com.ralveza.inspection.model.param;

import lombok.Data;

@Data
public class InspectionPointDetailParam {

    private Long planId;

    private Long lineId;

    private Long nodeId;
}
