/*
 * Inspection record statuses with fixed integer codes 0, 1 and 2 and Chinese descriptions, plus a
 * lookup from a code to its constant.
 */
package com.ralveza.inspection.enums;

import java.util.Objects;

//巡检记录状态
public enum CheckRecordStatusEnum {
    NORMAL(0,"正常"),
    MAINTAIN(1,"设备保修"),
    EXCETION(2,"异常汇报");

    private final Integer code;
    private final String desc;

    CheckRecordStatusEnum(Integer code,String desc){
        this.code = code;
        this.desc = desc;
    }

    /**
     * Scans values() with Objects.equals so boxed Integers compare by value; a null or unknown
     * code such as 3 yields null, which callers must check.
     */
    public static CheckRecordStatusEnum getByCode(Integer code){
        if (Objects.isNull(code)){
            return null;
        }
        for (CheckRecordStatusEnum checkRecordStatusEnum : CheckRecordStatusEnum.values()){
            if(Objects.equals(checkRecordStatusEnum.getCode(), code)){
                return checkRecordStatusEnum;
            }
        }
        return null;
    }

    public Integer getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
