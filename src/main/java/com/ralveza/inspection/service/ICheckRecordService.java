/*
 * Service contract for check records, adding filtered paging and a lookup by id that fails on a
 * missing row to MyBatis-Plus's generic service.
 */
package com.ralveza.inspection.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.ralveza.inspection.entity.CheckRecord;
import com.ralveza.inspection.model.param.CheckRecordPageParam;

public interface ICheckRecordService extends IService<CheckRecord> {

  /**
   * 巡查记录表分页查询
   */
  Page<CheckRecord> page(CheckRecordPageParam param);

  CheckRecord queryEntity(Long id);
}
