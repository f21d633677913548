/*
 * Serializable bean for the community video: whether it shows, its address and its cover image.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 社区视频
 */
public class CommunityVideoData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Stored as text, so a check for hiding compares it with the string "0".
	 */
	private String status;// 0：不显示
	private String videourl;// 视频地址
	private String imageurl;// 封面图片

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getVideourl() {
		return videourl;
	}

	public void setVideourl(String videourl) {
		this.videourl = videourl;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
}
