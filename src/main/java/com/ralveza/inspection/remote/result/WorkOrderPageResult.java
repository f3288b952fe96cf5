/*
 * Specializes BaseResult with a PageResult of WorkOrder items, adding no members.
 */
package com.ralveza.inspection.remote.result;

import com.ralveza.inspection.remote.dto.WorkOrder;

public class WorkOrderPageResult extends BaseResult<PageResult<WorkOrder>> {}
