/*
 * Builds this service's response envelope: success results carry code 200 with data, and error
 * results carry a code and message with data left null.
 */
package com.ralveza.inspection.remote.result;

import com.ralveza.inspection.enums.CommonExceptionEnum;

import lombok.Data;

/**
 * 接口返回值
 */
@Data
public class CommonResult<T> {

    private Integer code;

    private String msg;

    private T data;

    /**
     * Same as data(data).
     */
    public static <T> CommonResult<T> ok(T data) {
        return data(data);
    }

    public static <T> CommonResult<T> data(T data) {
        CommonResult<T> result = new CommonResult<>();
        result.setCode(200);
        result.setMsg("成功");
        result.setData(data);
        return result;
    }

    /**
     * Takes the code 500 from CommonExceptionEnum.ERROR500.
     */
    public static <T> CommonResult<T> error(String msg) {
        return error(CommonExceptionEnum.ERROR500.getCode(), msg);
    }

    public static <T> CommonResult<T> error(Integer code, String msg) {
        // data is never set here, so it stays null in error responses.
        CommonResult<T> result = new CommonResult<>();
        result.setCode(code);
        result.setMsg(msg);
        return result;
    }
}
