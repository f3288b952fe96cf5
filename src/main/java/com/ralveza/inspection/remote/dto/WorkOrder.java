/*
 * Holds a work order's file id, matter id and status.
 */
package com.ralveza.inspection.remote.dto;

import lombok.Data;

@Data
public class WorkOrder {

    private Long fileId;

    private Long matterId;

    private Integer matterStatus;
}
