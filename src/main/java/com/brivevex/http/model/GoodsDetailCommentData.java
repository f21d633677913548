/*
 * Serializable bean for one review shown on a product page: avatar, nickname and text, each a
 * String that is null until its setter runs.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 商品详情中的评价
 */
public class GoodsDetailCommentData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Holds the image address as given; nothing here checks its form or loads it.
	 */
	private String headimgurl;// 头像
	private String nickname;// 昵称
	private String content;// 评价内容

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
