/*
 * Serializable bean for one news article: ids, title, image, summary, keywords, web address,
 * counters for comments, likes and views, and the viewer's like flag.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 资讯
 */
public class HomeNewaloneListData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String aid;// 栏目ID
	private String title;// 标题
	private String thumb;// 图片
	private String description;// 摘要
	private String keywords;// 关键词
	private String weburl;// 网页地址
	/**
	 * Counters are Strings, so bumping one after a like means parsing, adding and writing back
	 * text, e.g. "12" becomes "13"; a null or non-numeric value has to be handled before parsing.
	 */
	private String count;// 评论数
	private String praises;// 点赞数
	private String num;// 浏览数
	/**
	 * Text, not a boolean: compare it with "1" using equals, since any other value, null included,
	 * is not the liked state described.
	 */
	private String praised;// 1：已点赞

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public String getWeburl() {
		return weburl;
	}

	public void setWeburl(String weburl) {
		this.weburl = weburl;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getPraises() {
		return praises;
	}

	public void setPraises(String praises) {
		this.praises = praises;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getPraised() {
		return praised;
	}

	public void setPraised(String praised) {
		this.praised = praised;
	}
}
