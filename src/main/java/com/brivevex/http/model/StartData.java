/*
 * Launch advert data: an image address and the link opened on tap, both plain strings that are not
 * validated here.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 启动广告
 */
public class StartData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String img;// 图片地址
	private String url;// 点击链接

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
