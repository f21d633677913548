/*
 * Serializable bean for one comment on an article: the commenter's avatar and nickname, the time
 * and the text.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 资讯评论
 */
public class CommentData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String headimg;// 头像
	private String nickname;// 昵称
	/**
	 * Kept as text, so any date ordering has to parse it first.
	 */
	private String inputtime;// 评论时间
	private String content;// 评论内容

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getInputtime() {
		return inputtime;
	}

	public void setInputtime(String inputtime) {
		this.inputtime = inputtime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
