/*
 * Specializes BaseResult with PlanDto as its type argument; the body declares nothing.
 */
package com.ralveza.inspection.remote.result;

public class PlanDetailsResult extends BaseResult<PlanDto> {

}
