/*
 * Before the handler runs, copies the userId and projectId request headers into a new map and
 * stores it in CurrentUserHolder; after the request completes, removes it.
 */
package com.ralveza.inspection.interceptor;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.HandlerInterceptor;

/**
 * 将请求头中的用户、项目信息放入 CurrentUserHolder
 */
public class CurrentUserInterceptor implements HandlerInterceptor {

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
        Map<String, String> headers = new HashMap<>();
        // A missing header stores null under its key, and the values are stored as received,
        // without parsing or checking.
        headers.put(CurrentUserHolder.userId, request.getHeader(CurrentUserHolder.userId));
        headers.put(CurrentUserHolder.projectId, request.getHeader(CurrentUserHolder.projectId));
        CurrentUserHolder.set(headers);
        // Always returns true, so no request is blocked here.
        return true;
    }

    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {
        // Runs even when the handler throws, which stops a pooled thread from carrying one
        // request's headers into the next.
        CurrentUserHolder.clear();
    }
}
