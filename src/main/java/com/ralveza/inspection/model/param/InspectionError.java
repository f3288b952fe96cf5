/*
 * One reported inspection problem, made of an id, a type code, a text description and a list of
 * file strings.
 */
package com.ralveza.inspection.model.param;

import java.util.List;

import lombok.Data;

/**
 * 巡检问题报告
 */
@Data
public class InspectionError {

    private Integer id;

    private Integer type;

    private String content;

    private List<String> files;
}
