/*
 * Keeps the current request's header values in a thread-local map keyed by the userId and
 * projectId constants; CurrentUserInterceptor sets the map and clears it around each request.
 */
package com.ralveza.inspection.interceptor;

import java.util.Map;

/**
 * 当前请求用户信息（请求头）
 */
public class CurrentUserHolder {

    public static final String userId = "userId";

    public static final String projectId = "projectId";

    /**
     * Each request thread sees only its own map, and the map must be removed after use because
     * pooled threads are reused.
     */
    private static final ThreadLocal<Map<String, String>> HOLDER = new ThreadLocal<>();

    private CurrentUserHolder() {}

    public static Map<String, String> get() {
        return HOLDER.get();
    }

    public static void set(Map<String, String> headers) {
        HOLDER.set(headers);
    }

    public static void clear() {
        HOLDER.remove();
    }
}
