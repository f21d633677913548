/*
 * Serializable bean for a full-reduction offer usable on an order: id, label and amount off.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 订单可用满减
 */
public class OrderGoodsSelectFullcutArrData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;// 说明
	/**
	 * Same cents convention as the coupon price, e.g. "2000" takes 20.00 off; parse it and guard
	 * against null first.
	 */
	private String price;// 减免金额（分）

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
