/*
 * Response wrapper whose payload is one page of plan line nodes.
 */
package com.ralveza.inspection.remote.result;

import com.ralveza.inspection.remote.dto.PlanLineNode;

public class PlanLineNodeResult extends BaseResult<PageResult<PlanLineNode>> {
}
