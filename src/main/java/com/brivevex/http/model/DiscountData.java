/*
 * Serializable bean that configures how one top-up option looks: image, badge text, title, content
 * and badge colour.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 充值项显示配置
 */
public class DiscountData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String img;// 图片
	private String banner;// 角标文字
	private String title;// 标题
	private String content;// 内容
	/**
	 * Expected to hold three components in red, green, blue order; nothing here checks the length.
	 */
	private int[] rgb;// 角标文字颜色（红、绿、蓝）

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int[] getRgb() {
		return rgb;
	}

	public void setRgb(int[] rgb) {
		this.rgb = rgb;
	}
}
