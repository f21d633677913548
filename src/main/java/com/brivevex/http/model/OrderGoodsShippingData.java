/*
 * Serializable bean for a delivery mode choice: an id code and its display name.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 订单配送方式：1 配送，2 自提
 */
public class OrderGoodsShippingData implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Text, so match it against "1" or "2" with equals, not as an int.
	 */
	private String id;
	private String title;// 名称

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
}
