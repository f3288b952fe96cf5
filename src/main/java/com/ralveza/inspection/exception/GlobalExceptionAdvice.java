/*
 * Turns exceptions that escape controllers into CommonResult response bodies, logging each one
 * first. Spring picks the handler whose declared type is closest to the thrown exception, so the
 * Exception handler only receives what no more specific handler matches. Every specific handler
 * except the CommonException one answers with ERROR405's code and a Chinese message naming the
 * offending parameter, method or media type; CommonException keeps its own code and message.
 */
package com.ralveza.inspection.exception;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.ralveza.inspection.enums.CommonExceptionEnum;
import com.ralveza.inspection.remote.result.CommonResult;

import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.apache.tomcat.util.http.fileupload.impl.FileSizeLimitExceededException;
import org.apache.tomcat.util.http.fileupload.impl.SizeException;
import org.apache.tomcat.util.http.fileupload.impl.SizeLimitExceededException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.support.DefaultMessageSourceResolvable;
import org.springframework.validation.BindException;
import org.springframework.validation.FieldError;
import org.springframework.web.HttpMediaTypeNotAcceptableException;
import org.springframework.web.HttpMediaTypeNotSupportedException;
import org.springframework.web.HttpRequestMethodNotSupportedException;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.MissingServletRequestParameterException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.method.annotation.MethodArgumentTypeMismatchException;
import org.springframework.web.multipart.MaxUploadSizeExceededException;
import org.springframework.web.servlet.NoHandlerFoundException;

/**
 * 全局异常通知
 */
@ControllerAdvice
public class GlobalExceptionAdvice {

    private static final Logger log = LoggerFactory.getLogger(GlobalExceptionAdvice.class);

    @ResponseBody
    @ExceptionHandler(value = Exception.class)
    public CommonResult<String> handleError(HttpServletRequest request, Exception ex) {
        // Catch-all: the request URI is the log message and the exception's own message, possibly
        // null, goes to the client unchanged.
        log.error(request.getRequestURI(), ex);
        return CommonResult.error(ex.getMessage());
    }

    @ResponseBody
    @ExceptionHandler(value = NoHandlerFoundException.class)
    public CommonResult<String> handleError(NoHandlerFoundException ex){
        // Names the HTTP method and URL in the log.
        log.error(String.format("找不到请求: %s ==> %s", ex.getHttpMethod(), ex.getRequestURL()), ex);
        return CommonResult.error(CommonExceptionEnum.ERROR405.getCode(), ex.getMessage());
    }

    @ResponseBody
    @ExceptionHandler(value = IllegalArgumentException.class)
    public CommonResult<String> handleError(HttpServletRequest request, IllegalArgumentException ex) {
        // Also receives subclasses without their own handler, e.g. NumberFormatException.
        log.error(request.getRequestURI(), ex);
        return CommonResult.error(CommonExceptionEnum.ERROR405.getCode(), ex.getMessage());
    }

    @ResponseBody
    @ExceptionHandler(value = CommonException.class)
    public CommonResult<String> handleError(HttpServletRequest request, CommonException ex) {
        log.error(request.getRequestURI(), ex);
        // Failures raised by FileUploadHelper arrive here, carrying the code and message set on
        // the exception rather than an enum value.
        return CommonResult.error(ex.getCode(), ex.getMsg());
    }


    @ResponseBody
    @ExceptionHandler(value = MissingServletRequestParameterException.class)
    public CommonResult<String> handleError(MissingServletRequestParameterException e) {
        // Only the name of the missing parameter is reported.
        String message = String.format("缺少必要的请求参数: %s", e.getParameterName());
        log.error(message, e);
        return CommonResult.error(CommonExceptionEnum.ERROR405.getCode(), message);
    }

    @ResponseBody
    @ExceptionHandler(value = MethodArgumentTypeMismatchException.class)
    public CommonResult<String> handleError(MethodArgumentTypeMismatchException e) {
        // Reports the name of the parameter whose value could not be converted, not the value
        // itself.
        String message = String.format("请求参数格式错误: %s", e.getName());
        log.error(message, e);
        return CommonResult.error(CommonExceptionEnum.ERROR405.getCode(), message);
    }

    @ResponseBody
    @ExceptionHandler({MethodArgumentNotValidException.class})
    public CommonResult<String> handleError(MethodArgumentNotValidException e){
        // Builds a map from field to default message; the merge function keeps the later message
        // when a field has several errors, so two errors on "name" show only the second.
        String message = String.format("参数验证失败: %s", e.getBindingResult().getFieldErrors()
                .stream().collect(Collectors.toMap(FieldError::getField, DefaultMessageSourceResolvable::getDefaultMessage, (e1, e2) -> e2)));
        log.error(message, e);
        return CommonResult.error(CommonExceptionEnum.ERROR405.getCode(), message);
    }


    @ResponseBody
    @ExceptionHandler(BindException.class)
    public CommonResult<String> handleError(BindException e) {
        // The whole BindingResult is formatted through its string form, so every error it holds
        // ends up in the message.
        String message = String.format("参数绑定失败: %s", e.getBindingResult());
        log.error(message, e);
        return CommonResult.error(CommonExceptionEnum.ERROR405.getCode(), message);
    }

    @ResponseBody
    @ExceptionHandler(value = HttpRequestMethodNotSupportedException.class)
    public CommonResult<String> handleError(HttpRequestMethodNotSupportedException e) {
        String message = String.format("不支持当前请求方法: %s", e.getMessage());
        log.error(message, e);
        return CommonResult.error(CommonExceptionEnum.ERROR405.getCode(), message);
    }

    @ResponseBody
    @ExceptionHandler(value = HttpMediaTypeNotAcceptableException.class)
    public CommonResult<String> handleError(HttpMediaTypeNotAcceptableException e) {
        // Appends the media types the server can produce, joined by commas.
        String message = String.format("不接受的媒体类型: %s", e.getMessage() + " " +
                CollUtil.join(e.getSupportedMediaTypes(), ","));
        log.error(message, e);
        return CommonResult.error(CommonExceptionEnum.ERROR405.getCode(), message);
    }

    @ResponseBody
    @ExceptionHandler(value = HttpMediaTypeNotSupportedException.class)
    public CommonResult<String> handleError(HttpMediaTypeNotSupportedException e) {
        // Appends the request media types the handler accepts, joined by commas.
        String message = String.format("不支持的媒体类型: %s", e.getMessage() + " " + CollUtil.join(e.getSupportedMediaTypes(), ","));
        log.error(message, e);
        return CommonResult.error(CommonExceptionEnum.ERROR405.getCode(), message);
    }

    /**
     * 解析SpringBoot上传大小超出限制抛出的错误
     */
    @ResponseBody
    @ExceptionHandler(MaxUploadSizeExceededException.class)
    public CommonResult<String> handleBusinessException(MaxUploadSizeExceededException e) {
        String message = "上传文件失败";
        log.error(e.getMessage(), e);
        // The Tomcat size exception sits two causes below the Spring one; if it is not a
        // SizeException the generic message stays.
        Throwable throwable = e.getCause().getCause();
        if (throwable instanceof SizeException) {
            SizeException sizeException = (SizeException) throwable;
            // Integer division truncates to whole megabytes: 10485760 bytes gives 10, while a 1.5
            // MB limit shows as 1 and anything under 1 MB as 0.
            long maxSize = sizeException.getPermittedSize() / 1024 / 1024;
            // A single file over its limit and a whole request over its limit get different
            // wording.
            if (throwable instanceof FileSizeLimitExceededException) {
                message = StrUtil.format("{},最大不超过：{}MB", "上传文件过大", maxSize);
            } else if (throwable instanceof SizeLimitExceededException) {
                message = StrUtil.format("{},最大不超过：{}MB", "上传数据过大", maxSize);
            }
        }
        return CommonResult.error(CommonExceptionEnum.ERROR405.getCode(), message);
    }

}
