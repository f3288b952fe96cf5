/*
 * Shared Gson for converting to and from JSON, which writes and reads dates as "yyyy-MM-dd
 * HH:mm:ss".
 */
package com.ralveza.inspection.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class GsonUtils {
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Gson instances are thread-safe, so this one static instance can serve every caller; dates
     * are formatted in the JVM's default time zone.
     */
    private static Gson gson = new GsonBuilder().setDateFormat(DATE_TIME_PATTERN).create();

    private GsonUtils(){}

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * Takes a Type, so generic targets such as BaseResult<PageResult<PlanDto>> can be parsed by
     * means of a TypeToken.
     */
    public static <T> T parse(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
