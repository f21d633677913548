/*
 * Serializable bean pairing a code with a display name, plus extra strings and a selection flag.
 * The getters and setters only store and return values.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 通用代码/名称项
 */
public class CommonData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String comCode;// 代码
	private String comName;// 名称
	private String extend1;
	private String extend2;
	private String extend3;
	private String src;
	/**
	 * Unlike the string fields, it defaults to false rather than null when never set. It is read
	 * with isSelected.
	 */
	private boolean selected;// 是否选中

	public String getComCode() {
		return comCode;
	}

	public void setComCode(String comCode) {
		this.comCode = comCode;
	}

	public String getComName() {
		return comName;
	}

	public void setComName(String comName) {
		this.comName = comName;
	}

	public String getExtend1() {
		return extend1;
	}

	public void setExtend1(String extend1) {
		this.extend1 = extend1;
	}

	public String getExtend2() {
		return extend2;
	}

	public void setExtend2(String extend2) {
		this.extend2 = extend2;
	}

	public String getExtend3() {
		return extend3;
	}

	public void setExtend3(String extend3) {
		this.extend3 = extend3;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
