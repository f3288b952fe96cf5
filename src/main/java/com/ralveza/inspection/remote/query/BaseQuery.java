/*
 * Generic paging request with a page number, a page size that defaults to the remote maximum, sort
 * orders, and a typed query payload.
 */
package com.ralveza.inspection.remote.query;

import com.ralveza.inspection.remote.IInspectionRemote;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@ApiModel(value = "分页对象")
@Data
public class BaseQuery<T> implements Serializable {

  @ApiModelProperty("当前页数")
  private long current;

  @ApiModelProperty("每页条数")
  private long maxLimit = IInspectionRemote.MAX_PAGE_SIZE;

  @ApiModelProperty("排序字段")
  private List<QueryOrder> orders;

  /**
   * Caller-specific filter object, typed by the generic parameter.
   */
  private T query;
}
