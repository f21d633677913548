/*
 * Serializable node of a province-city-district-street tree; each node holds a code, a name, a
 * selection flag and its children of the same type.
 */
package com.brivevex.http.model;

import java.io.Serializable;
import java.util.List;

/**
 * 省市区街道（四级，children 为下一级）
 */
public class ProvCityBoroughData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String value;// 编码
	private String text;// 名称
	/**
	 * Null until set; serializing a top node writes every descendant, so a full tree yields a
	 * large stream.
	 */
	private List<ProvCityBoroughData> children;// 下一级
	private boolean selected;// 列表中是否选中

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public List<ProvCityBoroughData> getChildren() {
		return children;
	}

	public void setChildren(List<ProvCityBoroughData> children) {
		this.children = children;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
