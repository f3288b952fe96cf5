package com.ralveza.inspection.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.ralveza.inspection.entity.CheckReportRecord;

/**
 * @description 巡查记录汇报服务接口
 */
public interface ICheckReportRecordService extends IService<CheckReportRecord> {

}
