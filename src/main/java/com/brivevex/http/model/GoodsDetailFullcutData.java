/*
 * Serializable bean carrying one full-reduction promotion's description text and nothing else; the
 * text is null until set.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 商品满减优惠
 */
public class GoodsDetailFullcutData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;// 优惠说明

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
