/*
 * Declares no fields besides serialVersionUID, so an instance holds no data.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 首页资讯数据（只由 HomeResponesV2 持有）
 */
public class HomeDataV2 implements Serializable {
	private static final long serialVersionUID = 1L;
}
