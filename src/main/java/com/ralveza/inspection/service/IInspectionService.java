/*
 * Contract for inspection points: paged listing, detail lookup by parameters or by a scanned code,
 * and submitting an inspection with a Boolean outcome.
 */
package com.ralveza.inspection.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.ralveza.inspection.model.param.InspectionPointDetailParam;
import com.ralveza.inspection.model.param.InspectionPointPageParam;
import com.ralveza.inspection.model.param.InspectionSubmitParam;
import com.ralveza.inspection.model.vo.InspectionPoint;

/**
 * @description 巡查表Service接口
 */
public interface IInspectionService {

  Page<InspectionPoint> getInspectionPoints(InspectionPointPageParam param);

  InspectionPoint getInspectionPointDetails(InspectionPointDetailParam param);

  /**
   * Looks a point up by the string read from a scan.
   */
  InspectionPoint scanInspectionPointDetails(String code);

  Boolean submit(InspectionSubmitParam param);
}
