/*
 * Lists the accepted sort directions, asc and desc, and checks an incoming value against them.
 */
package com.ralveza.inspection.enums;

import com.ralveza.inspection.exception.CommonException;

//排序方式
public enum CommonSortOrderEnum {
    ASC("asc"),
    DESC("desc");

    private final String value;

    CommonSortOrderEnum(String value) {
        this.value = value;
    }

    /**
     * Matches without regard to case, so "ASC" or "Desc" pass; a null or unknown value throws
     * CommonException with code 500.
     */
    public static void validate(String value) {
        for (CommonSortOrderEnum order : CommonSortOrderEnum.values()) {
            if (order.getValue().equalsIgnoreCase(value)) {
                return;
            }
        }
        throw new CommonException("不支持的排序方式：{}", value);
    }

    public String getValue() {
        return value;
    }
}
