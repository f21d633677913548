/*
 * Serializable bean for a news category: an id paired with a display name, both Strings that stay
 * null until set.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 资讯分类
 */
public class NewsTitleData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;// 分类名称

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
