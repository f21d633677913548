/*
 * Serializable bean for a coupon usable on an order: coupon id, label and discount.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 订单可用优惠券
 */
public class OrderGoodsSelectCouponArrData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String coupon_id;
	private String title;// 说明
	/**
	 * Text in cents, e.g. "500" is a 5.00 discount; parse before subtracting and handle null.
	 */
	private String price;// 优惠金额（分）

	public String getCoupon_id() {
		return coupon_id;
	}

	public void setCoupon_id(String coupon_id) {
		this.coupon_id = coupon_id;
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
