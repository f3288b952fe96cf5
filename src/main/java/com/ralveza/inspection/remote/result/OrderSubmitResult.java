/*
 * Specializes BaseResult with Long as its type argument, adding no members.
 */
package com.ralveza.inspection.remote.result;

public class OrderSubmitResult extends BaseResult<Long> {}
