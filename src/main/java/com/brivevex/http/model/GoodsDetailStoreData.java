/*
 * Serializable bean naming the store a product belongs to and holding its image; both fields are
 * Strings that stay null until their setters run.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 商品所属店铺
 */
public class GoodsDetailStoreData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;// 店铺名称
	private String thumb;// 店铺图片

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
}
