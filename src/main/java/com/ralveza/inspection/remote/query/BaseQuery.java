package com.ralveza.inspection.remote.query;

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
  private long maxLimit = 1000;

  @ApiModelProperty("排序字段")
  private List<QueryOrder> orders;

  public long getCurrent() {
    return this.current;
  }

  public long getMaxLimit() {
    return this.maxLimit;
  }

  public List<QueryOrder> getOrders() {
    return this.orders;
  }

  public T getQuery() {
    return this.query;
  }

  public void setCurrent(final long current) {
    this.current = current;
  }

  public void setMaxLimit(final long maxLimit) {
    this.maxLimit = maxLimit;
  }

  public void setOrders(final List<QueryOrder> orders) {
    this.orders = orders;
  }

  public void setQuery(final T query) {
    this.query = query;
  }

  public String toString() {
    return (
      "BaseQuery(current=" +
      this.getCurrent() +
      ", maxLimit=" +
      this.getMaxLimit() +
      ", orders=" +
      this.getOrders() +
      ", query=" +
      this.getQuery() +
      ")"
    );
  }

  private T query;
}
