/*
 * Serializable record of one sale, carrying posno, billid, the card code, the sale date, a
 * direction value, the sale and paid amounts, the store id and name, and two encouragement values.
 * All eleven fields are Strings stored exactly as given, with no parsing or checks, so dates and
 * amounts need conversion by whoever uses them. Accessors are plain get/set pairs, and a static
 * accessor returns the serialization version.
 */
package com.brivevex.http.model;

import java.io.Serializable;

public class HiPayCostRecordDataSalelistData implements Serializable {
    private static final long serialVersionUID = 1L;
    private String posno;
    private String billid;
    private String cardcode;
    private String saledate;
    private String direction;
    /**
     * saleamount and actuallyPaid are separate Strings, and nothing here derives one from the
     * other. Any difference must be computed by the caller after parsing; for example, "100.00"
     * and "88.50" give 11.50.
     */
    private String saleamount;
    private String actuallyPaid;
    private String storeid;
    private String storename;
    /**
     * giftEncourage and receiveEncourage are independent values; their setters accept null or
     * empty text without complaint.
     */
    private String giftEncourage;
    private String receiveEncourage;

    public String getPosno() {
        return posno;
    }

    public void setPosno(String posno) {
        this.posno = posno;
    }

    public String getBillid() {
        return billid;
    }

    public void setBillid(String billid) {
        this.billid = billid;
    }

    public String getCardcode() {
        return cardcode;
    }

    public void setCardcode(String cardcode) {
        this.cardcode = cardcode;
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

    public String getSaledate() {
        return saledate;
    }

    public void setSaledate(String saledate) {
        this.saledate = saledate;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getSaleamount() {
        return saleamount;
    }

    public void setSaleamount(String saleamount) {
        this.saleamount = saleamount;
    }

    public String getActuallyPaid() {
        return actuallyPaid;
    }

    public void setActuallyPaid(String actuallyPaid) {
        this.actuallyPaid = actuallyPaid;
    }

    public String getGiftEncourage() {
        return giftEncourage;
    }

    public void setGiftEncourage(String giftEncourage) {
        this.giftEncourage = giftEncourage;
    }

    public String getReceiveEncourage() {
        return receiveEncourage;
    }

    public void setReceiveEncourage(String receiveEncourage) {
        this.receiveEncourage = receiveEncourage;
    }

	public static long getSerialversionuid() {
		return serialVersionUID;
	}    
}
