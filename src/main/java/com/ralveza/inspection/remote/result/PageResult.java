/*
 * Platform page wrapper that holds only the list of records.
 */
package com.ralveza.inspection.remote.result;

import java.util.List;

import lombok.Data;

@Data
public class PageResult<T> {

    private List<T> records;
}
