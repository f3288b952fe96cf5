package com.ralveza.inspection.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.ralveza.inspection.entity.CheckReportRecord;
import com.ralveza.inspection.mapper.CheckReportRecordMapper;
import com.ralveza.inspection.service.ICheckReportRecordService;

import org.springframework.stereotype.Service;

/**
 * @description 巡查记录汇报服务实现类
 */
@Service
public class CheckReportRecordServiceImpl
  extends ServiceImpl<CheckReportRecordMapper, CheckReportRecord>
  implements ICheckReportRecordService {
}
