/*
 * Serializable bean for a coupon given with a top-up: its name and how many are given.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 充值赠送的优惠券
 */
public class EveryData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;// 名称
	/**
	 * The count is a string, so it must be parsed before use as a number.
	 */
	private String give_qty;// 赠送张数

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getGive_qty() {
		return give_qty;
	}

	public void setGive_qty(String give_qty) {
		this.give_qty = give_qty;
	}
}
