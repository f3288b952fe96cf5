package com.ralveza.inspection.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.ralveza.inspection.entity.CheckRecord;

/**
 * 巡查记录表Mapper
 */
public interface CheckRecordMapper extends BaseMapper<CheckRecord> {
}
