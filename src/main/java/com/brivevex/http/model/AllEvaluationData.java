/*
 * Serializable bean for one product review. Each getter returns what its setter stored, with no
 * checks.
 */
package com.brivevex.http.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商品评价
 */
public class AllEvaluationData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String nickname;// 昵称
	private String headimgurl;// 头像
	private String content;// 评价内容
	private String do_inputtime;// 评价时间
	/**
	 * Starts null; no empty list is created here.
	 */
	private List<String> image;// 评价图片
	/**
	 * Kept as text, so callers must parse it before comparing it with the 1 to 5 range.
	 */
	private String attitude;// 评分（1-5）

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDo_inputtime() {
		return do_inputtime;
	}

	public void setDo_inputtime(String do_inputtime) {
		this.do_inputtime = do_inputtime;
	}

	public List<String> getImage() {
		return image;
	}

	public void setImage(List<String> image) {
		this.image = image;
	}

	public String getAttitude() {
		return attitude;
	}

	public void setAttitude(String attitude) {
		this.attitude = attitude;
	}
}
