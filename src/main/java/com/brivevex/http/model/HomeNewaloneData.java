/*
 * Serializable wrapper for the news ticker's list of articles; the list starts null and the getter
 * returns the stored reference.
 */
package com.brivevex.http.model;

import java.io.Serializable;
import java.util.List;

/**
 * 首页资讯滚动条
 */
public class HomeNewaloneData implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<HomeNewaloneListData> list;

	public List<HomeNewaloneListData> getList() {
		return list;
	}

	public void setList(List<HomeNewaloneListData> list) {
		this.list = list;
	}
}
