/*
 * Serializable bean for one community section: its display name and its address.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 社区栏目
 */
public class CommunityTitleData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;// 名称
	private String urlpath;// 地址

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrlpath() {
		return urlpath;
	}

	public void setUrlpath(String urlpath) {
		this.urlpath = urlpath;
	}
}
