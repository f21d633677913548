/*
 * Serializable holder for one carousel item's id, title, image and link, with a plain getter and
 * setter per field and no checks.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 首页轮播商品
 */
public class GoodsData implements Serializable {
	/**
	 * Kept at 1L so streams written by other builds still load; a renamed field then reads back as
	 * null instead of failing.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;// 标题
	private String thumb;// 图片
	private String bind_url;// 链接

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public String getBind_url() {
		return bind_url;
	}

	public void setBind_url(String bind_url) {
		this.bind_url = bind_url;
	}
}
