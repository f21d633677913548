/*
 * Holds the flash-sale description as one HTML string, so it is rendered as markup rather than
 * shown as text.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 秒杀说明
 */
public class SeckillGoodsDetailSeckillsData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String content;// 图文详情 html

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
