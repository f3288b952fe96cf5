/*
 * Numeric error codes for exceptions and error results to carry; ERROR500 is the default code for
 * business errors.
 */
package com.ralveza.inspection.enums;

//通用异常编码
public enum CommonExceptionEnum {
    ERROR405(405),
    ERROR500(500);

    private final Integer code;

    CommonExceptionEnum(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
