/*
 * Paging input for inspection points, defaulting to page 1 of 10 rows, with a flag that chooses
 * between pending and done.
 */
package com.ralveza.inspection.model.param;

import lombok.Data;

@Data
public class InspectionPointPageParam {

    private long current = 1;

    private long size = 10;

    /**
     * false：待巡检点位，true：已巡检记录
     */
    private boolean status;
}
