/*
 * An unchecked business exception whose message is filled in from a template with {} placeholders
 * and whose code is always 500.
 */
package com.ralveza.inspection.exception;

import cn.hutool.core.util.StrUtil;

import com.ralveza.inspection.enums.CommonExceptionEnum;

/**
 * 业务异常
 */
public class CommonException extends RuntimeException {

    private final Integer code;

    private final String msg;

    /**
     * @param msg  异常信息，可含 {} 占位符
     * @param args 占位符参数
     */
    public CommonException(String msg, Object... args) {
        // StrUtil.format fills each {} in order, so ("bad order: {}", "up") becomes "bad order:
        // up".
        super(StrUtil.format(msg, args));
        this.code = CommonExceptionEnum.ERROR500.getCode();
        // msg holds the already formatted message, not the raw template.
        this.msg = getMessage();
    }

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
