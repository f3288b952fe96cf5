/*
 * Mutable holder of paging, filter and sort values; Lombok builds accessors, equals, hashCode and
 * toString from every field, and fields left unset stay null except the three with defaults.
 */
package com.ralveza.inspection.remote.query;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
public class WorkOrdersQuery {

    /**
     * 项目ID
     */
    private Integer projectId;

    /**
     * 每页项目数
     */
    private Long pageSize;

    /**
     * 页数
     */
    private Integer pageNum;

    /**
     * 事项来源
     */
    private Integer source;

    /**
     * 事项状态
     */
    private Integer matterStatus = 0;

    /**
     * 紧急情况
     */
    private Integer urgency;

    /**
     * 流程ID
     */
    private Integer flowIds;

    /**
     * 按时间排序
     */
    private Integer sortTime = 1;

    /**
     * Starts at 0 like matterStatus, so it is non-null unless a setter clears it.
     */
    private Integer matterType = 0;

}
