/*
 * Serializable bean for a coupon offered on a product page: face value, minimum spend, label,
 * validity window and claim status, all passed through unchanged by plain accessors.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 商品详情中可领取的优惠券
 */
public class GoodsDetailCouponArrData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	/**
	 * Amounts and times are kept as text, so any arithmetic or date comparison needs parsing by
	 * the caller, which must handle null or non-numeric values.
	 */
	private String do_price;// 面额
	private String do_limit_price;// 满多少可用
	private String group_ids;// 券面说明
	private String limit_btime;// 有效期开始
	private String limit_etime;// 有效期结束
	/**
	 * A primitive int, so a coupon whose status was never set reads 0, which matches neither
	 * documented state.
	 */
	private int status;// 1：可领取 2：已领取

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDo_price() {
		return do_price;
	}

	public void setDo_price(String do_price) {
		this.do_price = do_price;
	}

	public String getDo_limit_price() {
		return do_limit_price;
	}

	public void setDo_limit_price(String do_limit_price) {
		this.do_limit_price = do_limit_price;
	}

	public String getGroup_ids() {
		return group_ids;
	}

	public void setGroup_ids(String group_ids) {
		this.group_ids = group_ids;
	}

	public String getLimit_btime() {
		return limit_btime;
	}

	public void setLimit_btime(String limit_btime) {
		this.limit_btime = limit_btime;
	}

	public String getLimit_etime() {
		return limit_etime;
	}

	public void setLimit_etime(String limit_etime) {
		this.limit_etime = limit_etime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
