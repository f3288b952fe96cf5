package com.ralveza.inspection.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.ralveza.inspection.entity.CheckReportRecord;

/**
 * 巡查汇报Mapper
 */
public interface CheckReportRecordMapper extends BaseMapper<CheckReportRecord> {
}
