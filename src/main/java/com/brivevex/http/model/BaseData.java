/*
 * Serializable base that stores one JSON property name through setKey.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 按 JSON 属性名逐个解析的实体的基类，属性名通过 setKey 保存
 */
public class BaseData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String key;

	public void setKey(String key) {
		this.key = key;
	}
}
