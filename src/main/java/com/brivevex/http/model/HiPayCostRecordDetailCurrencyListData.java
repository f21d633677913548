/*
 * Serializable bean for one currency line of a spending record: currency name and amount, both
 * Strings.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 消费明细中的币种支付
 */
public class HiPayCostRecordDetailCurrencyListData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String currencyname;// 币种名称
	/**
	 * Kept as text, so summing lines needs parsing, and a null amount must be handled first.
	 */
	private String saleamount;// 金额

	public String getCurrencyname() {
		return currencyname;
	}

	public void setCurrencyname(String currencyname) {
		this.currencyname = currencyname;
	}

	public String getSaleamount() {
		return saleamount;
	}

	public void setSaleamount(String saleamount) {
		this.saleamount = saleamount;
	}
}
