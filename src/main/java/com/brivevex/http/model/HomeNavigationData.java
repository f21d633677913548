/*
 * Serializable bean for a home navigation icon: name, icon image, link and a layout weight.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 首页导航图标
 */
public class HomeNavigationData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;// 名称
	private String thumb;// 图标
	private String bind_url;// 链接
	/**
	 * Kept as text; using it as a weight needs parsing first, so a null or non-numeric value must
	 * be handled by the caller.
	 */
	private String flex;// 布局权重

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

	public String getFlex() {
		return flex;
	}

	public void setFlex(String flex) {
		this.flex = flex;
	}
}
