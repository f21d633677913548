/*
 * Describes one currency that can be topped up, with a selected mark for showing it in a list.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 可充值币种
 */
public class RechargeDataData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String currency_type;// 币种类型
	private String currency_name;// 币种名称
	/**
	 * A primitive boolean, so it starts false until set; each item keeps its own mark, and
	 * clearing the others is left to the caller.
	 */
	private boolean selected;// 列表中是否选中

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCurrency_type() {
		return currency_type;
	}

	public void setCurrency_type(String currency_type) {
		this.currency_type = currency_type;
	}

	public String getCurrency_name() {
		return currency_name;
	}

	public void setCurrency_name(String currency_name) {
		this.currency_name = currency_name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
