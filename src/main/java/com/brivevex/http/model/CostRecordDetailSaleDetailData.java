/*
 * Holds one line item of a member sale: which register and bill it came from, the store, what was
 * sold, and its price, amount and quantity. Every value is a String with no parsing or checks, so
 * callers convert numbers themselves and see null for any field left unset.
 */
package com.brivevex.http.model;

import java.io.Serializable;

public class CostRecordDetailSaleDetailData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String posNo;//收银机编号
	private String billId;//票据号
	private String deptName;//门店
	private String spName;// 商品名
	private String spClassName;// 商品分类
	/**
	 * Price, amount and quantity are independent strings; nothing here computes saleAmt from
	 * salePrice and saleQty, so each can be set on its own and they need not agree.
	 */
	private String salePrice;//单价
	private String saleAmt;//金额
	private String saleQty;//数量


	public String getPosNo() {
		return posNo;
	}

	public void setPosNo(String posNo) {
		this.posNo = posNo;
	}

	public String getBillId() {
		return billId;
	}

	public void setBillId(String billId) {
		this.billId = billId;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getSpName() {
		return spName;
	}

	public void setSpName(String spName) {
		this.spName = spName;
	}

	public String getSpClassName() {
		return spClassName;
	}

	public void setSpClassName(String spClassName) {
		this.spClassName = spClassName;
	}

	public String getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}

	public String getSaleAmt() {
		return saleAmt;
	}

	public void setSaleAmt(String saleAmt) {
		this.saleAmt = saleAmt;
	}

	public String getSaleQty() {
		return saleQty;
	}

	public void setSaleQty(String saleQty) {
		this.saleQty = saleQty;
	}

}
