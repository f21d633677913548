/*
 * Serializable type with no fields; instances hold nothing.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 卡信息（只由 CardResponse 持有）
 */
public class CardbData implements Serializable {
	private static final long serialVersionUID = 1L;
}
