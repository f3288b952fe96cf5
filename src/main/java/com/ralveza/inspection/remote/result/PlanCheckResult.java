/*
 * Response wrapper whose payload is a list of inspection records.
 */
package com.ralveza.inspection.remote.result;

import com.ralveza.inspection.remote.dto.InspectionRecord;

import java.util.ArrayList;

public class PlanCheckResult extends BaseResult<ArrayList<InspectionRecord>> {
}
