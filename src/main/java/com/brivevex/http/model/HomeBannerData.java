/*
 * Serializable wrapper around the list of carousel items; the list is null until set and the
 * getter returns the stored reference.
 */
package com.brivevex.http.model;

import java.io.Serializable;
import java.util.List;

/**
 * 首页轮播
 */
public class HomeBannerData implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<GoodsData> list;

	public List<GoodsData> getList() {
		return list;
	}

	public void setList(List<GoodsData> list) {
		this.list = list;
	}
}
