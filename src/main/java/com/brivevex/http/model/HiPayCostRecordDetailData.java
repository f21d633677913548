/*
 * Serializable detail of one transaction: card number, transaction type, sale and paid amounts,
 * store, time, remark and the encouragement received, plus two nested lists of currency entries
 * and promotions. The scalar fields are Strings stored as given, so amounts and the time need
 * parsing by the caller. The list getters return the stored lists themselves, which are null until
 * set, and changes made through them alter this object.
 */
package com.brivevex.http.model;

import java.io.Serializable;
import java.util.List;

public class HiPayCostRecordDetailData implements Serializable {
	private static final long serialVersionUID = 1L;
	
    private String cardcode;//会员卡号
    /**
     * Kept as raw text, so a check for the consumption code compares Strings exactly, and case and
     * spacing matter.
     */
    private String direction;//交易类型(C99：消费)
    private String saleamount;//销售金额
    private String actuallyPaid;//实付金额
    private String storeid;//店铺代码
    private String storename;//店铺名称
    /**
     * No format is enforced here, so any parsing must cope with whatever text was set, including
     * null.
     */
    private String dealTime;//交易时间
    private String remark;//商品详情(消费类型)
    private String receiveEncourage;//获得鼓励金
    /**
     * currencyList and promotions are set independently, and either may be null or empty.
     */
    private List<HiPayCostRecordDetailCurrencyListData> currencyList;
    private List<HiPayCostRecordDetailPromotionsData> promotions;

	public String getActuallyPaid() {
		return actuallyPaid;
	}

	public void setActuallyPaid(String actuallyPaid) {
		this.actuallyPaid = actuallyPaid;
	}

	public String getCardcode() {
        return cardcode;
    }

    public void setCardcode(String cardcode) {
        this.cardcode = cardcode;
    }

    public String getDealTime() {
        return dealTime;
    }

    public void setDealTime(String dealTime) {
        this.dealTime = dealTime;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getReceiveEncourage() {
        return receiveEncourage;
    }

    public void setReceiveEncourage(String receiveEncourage) {
        this.receiveEncourage = receiveEncourage;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSaleamount() {
        return saleamount;
    }

    public void setSaleamount(String saleamount) {
        this.saleamount = saleamount;
    }

    public String getStoreid() {
        return storeid;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public String getStorename() {
        return storename;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }

    public List<HiPayCostRecordDetailCurrencyListData> getCurrencyList() {
        return currencyList;
    }

    public void setCurrencyList(
            List<HiPayCostRecordDetailCurrencyListData> currencyList) {
        this.currencyList = currencyList;
    }

    public List<HiPayCostRecordDetailPromotionsData> getPromotions() {
        return promotions;
    }

    public void setPromotions(List<HiPayCostRecordDetailPromotionsData> promotions) {
        this.promotions = promotions;
    }

	/**
	 * Returns the constant 1L used for serialization compatibility.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}


}
