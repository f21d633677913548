/*
 * Holds one customer's barcode record as text fields with a getter and setter each, and is
 * Serializable under a fixed version id. No setter checks or converts its input, so each field
 * starts as null and keeps whatever string was last set.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 当前顾客条码
 * 
 */
public class BarcodeData implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String cardNo;// 卡号
	private String codeType;// 条码类型
	private String barCode;// 条码
	private String applyTime;// 申请时间
	/**
	 * The seconds count is a String, so callers must parse it before any arithmetic, and nothing
	 * here derives outTime from applyTime plus validSecond.
	 */
	private String validSecond;// 有效期（秒）
	private String outTime;// 过期时间

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getCodeType() {
		return codeType;
	}

	public void setCodeType(String codeType) {
		this.codeType = codeType;
	}

	public String getBarCode() {
		return barCode;
	}

	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}

	public String getApplyTime() {
		return applyTime;
	}

	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}

	public String getValidSecond() {
		return validSecond;
	}

	public void setValidSecond(String validSecond) {
		this.validSecond = validSecond;
	}

	public String getOutTime() {
		return outTime;
	}

	public void setOutTime(String outTime) {
		this.outTime = outTime;
	}


}
