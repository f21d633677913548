/*
 * Serializable bean for a pickup time slot: an id plus its start and end times.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 订单自提时间段
 */
public class OrderGoodsSincetimeListData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * Start and end are text as received; nothing here checks that start precedes end, so callers
	 * comparing them must parse both.
	 */
	private String b_sincetime;// 开始时间
	private String e_sincetime;// 结束时间

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getB_sincetime() {
		return b_sincetime;
	}

	public void setB_sincetime(String b_sincetime) {
		this.b_sincetime = b_sincetime;
	}

	public String getE_sincetime() {
		return e_sincetime;
	}

	public void setE_sincetime(String e_sincetime) {
		this.e_sincetime = e_sincetime;
	}
}
