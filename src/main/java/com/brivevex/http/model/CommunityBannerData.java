/*
 * Serializable bean for one community banner: an image and the link it opens.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 社区轮播图
 */
public class CommunityBannerData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String thumb;// 图片
	private String bind_url;// 链接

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
