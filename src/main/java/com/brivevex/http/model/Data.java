/*
 * Serializable type with no fields, so it carries no data.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 楼盘数据（只由 HomeResponesV2 持有）
 */
public class Data implements Serializable {
	private static final long serialVersionUID = 1L;
}
