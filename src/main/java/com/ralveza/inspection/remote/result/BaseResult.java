/*
 * Generic platform response envelope holding a status code, a message and a typed result payload.
 */
package com.ralveza.inspection.remote.result;

import lombok.Data;

/**
 * 巡检平台返回值，code 为 1000 时成功
 */
@Data
public class BaseResult<T> {

    private Integer code;

    private String msg;

    private T result;
}
