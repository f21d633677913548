/*
 * Serializable bean for one locked-amount entry: amount, lock time, expected release time and
 * business type, each kept as text.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 锁定金额明细
 */
public class LockAmountData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String amount;// 金额
	/**
	 * Both times are Strings as received; comparing or formatting them is left to callers, which
	 * must cope with null.
	 */
	private String bizDate;// 锁定时间
	private String thawEstimate;// 预计解冻时间
	/**
	 * Opaque code or label; this class does not restrict its values.
	 */
	private String bizType;// 业务类型

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getBizDate() {
		return bizDate;
	}

	public void setBizDate(String bizDate) {
		this.bizDate = bizDate;
	}

	public String getThawEstimate() {
		return thawEstimate;
	}

	public void setThawEstimate(String thawEstimate) {
		this.thawEstimate = thawEstimate;
	}

	public String getBizType() {
		return bizType;
	}

	public void setBizType(String bizType) {
		this.bizType = bizType;
	}
}
