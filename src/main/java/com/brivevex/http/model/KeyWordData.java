/*
 * Serializable bean for a search hot word, pairing the word with an optional link.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 搜索热词：点击时有 url 打开网页，否则按 name 搜索
 */
public class KeyWordData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;// 热词
	/**
	 * Stays null when never set, so a caller choosing between link and search must null-check it
	 * first.
	 */
	private String url;// 链接

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
