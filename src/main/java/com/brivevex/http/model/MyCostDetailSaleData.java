/*
 * Serializable bean for one card spending record: store name, amount and time.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 卡消费记录
 */
public class MyCostDetailSaleData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String storename;// 门店
	/**
	 * Amount and time are text as received; summing records or sorting by time needs parsing by
	 * callers, with null values handled.
	 */
	private String saleamount;// 金额
	private String saledate;// 时间

	public String getStorename() {
		return storename;
	}

	public void setStorename(String storename) {
		this.storename = storename;
	}

	public String getSaleamount() {
		return saleamount;
	}

	public void setSaleamount(String saleamount) {
		this.saleamount = saleamount;
	}

	public String getSaledate() {
		return saledate;
	}

	public void setSaledate(String saledate) {
		this.saledate = saledate;
	}
}
