/*
 * Response wrapper whose payload is one page of plan DTOs.
 */
package com.ralveza.inspection.remote.result;

public class PlanResult extends BaseResult<PageResult<PlanDto>> {
}
