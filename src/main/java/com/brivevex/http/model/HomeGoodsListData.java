/*
 * Serializable bean for one ad floor: a layout code, a title and the list of entries shown in it.
 */
package com.brivevex.http.model;

import java.io.Serializable;
import java.util.List;

/**
 * 首页广告楼层
 */
public class HomeGoodsListData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Opaque text that callers interpret; this class neither checks nor restricts its values.
	 */
	private String put;// 楼层版式代码
	private String title;// 标题
	/**
	 * Null until set; the getter hands back the stored list itself, so changes to it show here.
	 */
	private List<HomeGoodsListOptionData> options;// 楼层内容

	public String getPut() {
		return put;
	}

	public void setPut(String put) {
		this.put = put;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<HomeGoodsListOptionData> getOptions() {
		return options;
	}

	public void setOptions(List<HomeGoodsListOptionData> options) {
		this.options = options;
	}
}
