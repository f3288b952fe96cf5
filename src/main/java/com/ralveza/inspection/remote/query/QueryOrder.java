package com.ralveza.inspection.remote.query;

import java.io.Serializable;

/**
 * 排序字段
 */
public class QueryOrder implements Serializable {
}
