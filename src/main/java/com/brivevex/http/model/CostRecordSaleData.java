/*
 * Serializable bean for one spending record, holding a company code and a bill date.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 消费记录（单笔）
 */
public class CostRecordSaleData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String comCode;// 公司代码
	/**
	 * A string, so date comparisons need parsing first.
	 */
	private String billDate;// 单据日期

	public String getComCode() {
		return comCode;
	}

	public void setComCode(String comCode) {
		this.comCode = comCode;
	}

	public String getBillDate() {
		return billDate;
	}

	public void setBillDate(String billDate) {
		this.billDate = billDate;
	}
}
