/*
 * Serializable node of a three-level category tree: each entry carries id, title, image and a
 * selection flag, and may hold lists of entries of the same type for the lower levels.
 */
package com.brivevex.http.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商品分类（三级）
 */
public class GoodsTypeData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;// 名称
	private String thumb;// 图片
	/**
	 * Self-typed lists let one object carry its subtree; serializing a top-level entry writes
	 * every nested entry too, so the list classes used must be Serializable.
	 */
	private List<GoodsTypeData> secondLevelTypeList;// 二级分类
	private List<GoodsTypeData> thirdLevelTypeList;// 三级分类
	/**
	 * Defaults to false and is serialized with the rest, so a saved or passed copy keeps the
	 * selection.
	 */
	private boolean selected;// 是否选中

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public List<GoodsTypeData> getSecondLevelTypeList() {
		return secondLevelTypeList;
	}

	public void setSecondLevelTypeList(List<GoodsTypeData> secondLevelTypeList) {
		this.secondLevelTypeList = secondLevelTypeList;
	}

	public List<GoodsTypeData> getThirdLevelTypeList() {
		return thirdLevelTypeList;
	}

	public void setThirdLevelTypeList(List<GoodsTypeData> thirdLevelTypeList) {
		this.thirdLevelTypeList = thirdLevelTypeList;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
