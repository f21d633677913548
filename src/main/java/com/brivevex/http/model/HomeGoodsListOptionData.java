/*
 * Serializable bean for one entry of a home ad floor, holding a link, an image and a video
 * address.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 首页广告楼层内容
 */
public class HomeGoodsListOptionData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String link;// 链接
	private String type_detail;// 图片
	/**
	 * Stays null until set; nothing in this class says whether the image or the video applies when
	 * both are present.
	 */
	private String videourl;// 视频地址

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getType_detail() {
		return type_detail;
	}

	public void setType_detail(String type_detail) {
		this.type_detail = type_detail;
	}

	public String getVideourl() {
		return videourl;
	}

	public void setVideourl(String videourl) {
		this.videourl = videourl;
	}
}
