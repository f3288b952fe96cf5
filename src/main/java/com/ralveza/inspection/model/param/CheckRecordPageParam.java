/*
 * Filter, sort and paging inputs for querying inspection check records by employee, spot, node,
 * status and by inspection-time and update-time ranges.
 */
package com.ralveza.inspection.model.param;

import java.util.Date;

import lombok.Data;

/**
 * 巡查记录表分页查询参数
 */
@Data
public class CheckRecordPageParam {

    private Long insEmpId;

    private Long insSpotId;

    private Long nodeId;

    private Date inspTimeStart;

    private Date inspTimeEnd;

    private Integer status;

    private Date updateTimeStart;

    private Date updateTimeEnd;

    private String sortField;

    /**
     * Expected to be asc or desc, which CommonSortOrderEnum.validate can check.
     */
    private String sortOrder;

    /**
     * When the client omits paging, it defaults to page 1 with 10 rows.
     */
    private Long current = 1L;

    private Long size = 10L;
}
