/*
 * Serializable bean for one carousel page. CycleViewPager hands the tapped entry to its click
 * listener, and each getter returns what its setter stored.
 */
package com.brivevex.dto;

import java.io.Serializable;

/**
 * 轮播图一页的数据：图片地址、内容（如商品id）、点击跳转地址和标题。
 */
public class ADInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url;
	private String content;
	private String bind_url;
	private String title;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getBind_url() {
		return bind_url;
	}

	public void setBind_url(String bind_url) {
		this.bind_url = bind_url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
