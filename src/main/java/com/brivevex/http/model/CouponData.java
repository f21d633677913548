/*
 * Serializable bean for a coupon usable on top-up: id, name and amount.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 充值可用优惠券
 */
public class CouponData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;// 名称
	/**
	 * The amount is a string, so arithmetic needs parsing first.
	 */
	private String price;// 金额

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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
