/*
 * Check record queries on MyBatis-Plus. Paging turns each non-null filter into a condition on one
 * lambda wrapper, adds ordering, and passes the wrapper with a page object to the inherited page
 * method. The id lookup throws when no row exists.
 */
package com.ralveza.inspection.service.impl;

import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.ralveza.inspection.entity.CheckRecord;
import com.ralveza.inspection.enums.CommonSortOrderEnum;
import com.ralveza.inspection.exception.CommonException;
import com.ralveza.inspection.mapper.CheckRecordMapper;
import com.ralveza.inspection.model.param.CheckRecordPageParam;
import com.ralveza.inspection.service.ICheckRecordService;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.springframework.stereotype.Service;

@Service
public class CheckRecordServiceImpl
  extends ServiceImpl<CheckRecordMapper, CheckRecord>
  implements ICheckRecordService {

  /**
   * Whitelist from client sort names to entity getters, filled once in the static block and only
   * read afterwards.
   */
  private static final Map<String, SFunction<CheckRecord, ?>> tableFieldMap = new HashMap<
    >();

  static {
    tableFieldMap.put(
      "inspTime",
      CheckRecord::getInspTime
    );
  }

  /**
   * 巡查记录表分页查询
   */
  @Override
  public Page<CheckRecord> page(CheckRecordPageParam param) {
    /** 分页查询 */
    LambdaQueryWrapper<CheckRecord> queryWrapper = new QueryWrapper<CheckRecord>()
      .lambda();
    // Conditions are ANDed and added only for non-null values, so an empty parameter matches every
    // record.
    if (Objects.nonNull(param.getInsEmpId())) {
      queryWrapper.eq(CheckRecord::getInsEmpId, param.getInsEmpId());
    }
    if (Objects.nonNull(param.getInsSpotId())) {
      queryWrapper.eq(CheckRecord::getInsSpotId, param.getInsSpotId());
    }
    if (Objects.nonNull(param.getNodeId())) {
      queryWrapper.eq(CheckRecord::getNodeId, param.getNodeId());
    }
    // Both bounds are inclusive, apply to creation time, and either may be given alone.
    if (Objects.nonNull(param.getInspTimeStart())) {
      queryWrapper.ge(CheckRecord::getCreateTime, param.getInspTimeStart());
    }
    if (Objects.nonNull(param.getInspTimeEnd())) {
      queryWrapper.le(CheckRecord::getCreateTime, param.getInspTimeEnd());
    }
    if (Objects.nonNull(param.getStatus())) {
      queryWrapper.eq(CheckRecord::getStatus, param.getStatus());
    }
    if (Objects.nonNull(param.getUpdateTimeStart())) {
      queryWrapper.ge(CheckRecord::getUpdateTime, param.getUpdateTimeStart());
    }
    if (Objects.nonNull(param.getUpdateTimeEnd())) {
      queryWrapper.le(CheckRecord::getUpdateTime, param.getUpdateTimeEnd());
    }

    // Sorting needs both a name and an order; otherwise the id order below applies.
    if (
      ObjectUtil.isAllNotEmpty(
        param.getSortField(),
        param.getSortOrder()
      )
    ) {
      CommonSortOrderEnum.validate(param.getSortOrder());
      SFunction<CheckRecord, ?> field = tableFieldMap.get(param.getSortField());
      // An unmapped name adds no ordering. The second argument is true only for the ascending
      // value, compared case-insensitively; e.g. inspTime with desc sorts by inspection time
      // descending.
      if (Objects.nonNull(field)) {
        queryWrapper.orderBy(
          true,
          param
            .getSortOrder()
            .equalsIgnoreCase(CommonSortOrderEnum.ASC.getValue()),
          field
        );
      }
    } else {
      // Ascending id order gives pages a fixed sequence.
      queryWrapper.orderByAsc(CheckRecord::getId);
    }

    Page<CheckRecord> objectPage = new Page<>(
      param.getCurrent().intValue(),
      param.getSize().intValue()
    );

    return this.page(objectPage, queryWrapper);
  }

  @Override
  public CheckRecord queryEntity(Long id) {
    CheckRecord inspectionRecord = this.getById(id);
    // An absent row throws instead of returning null; the id fills the message placeholder.
    if (ObjectUtil.isEmpty(inspectionRecord)) {
      throw new CommonException("巡查记录表不存在，id值为：{}", id);
    }
    return inspectionRecord;
  }
}
