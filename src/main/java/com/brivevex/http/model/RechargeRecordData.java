/*
 * Holds one record of ten String fields and one boolean, isShowDetail, all through plain getters
 * and setters. The String fields keep values as given with no parsing, while isShowDetail starts
 * false and changes only through setShowDetail.
 */
package com.brivevex.http.model;

import java.io.Serializable;

public class RechargeRecordData implements Serializable {
    private static final long serialVersionUID = 1L;
    private String rec_no;
    /**
     * recharge_amt and pay_amt are separate Strings; nothing here checks one against the other or
     * derives either.
     */
    private String recharge_amt;
    private String pay_amt;
    private String rec_accno;
    private String rec_status;
    private String currency_type;
    private String currency_name;
    private String create_time;
    private String pay_type;
    private String xlkrec_no;
    // 是否显示详细信息
    private boolean isShowDetail = false;

    public String getRec_no() {
        return rec_no;
    }

    public void setRec_no(String rec_no) {
        this.rec_no = rec_no;
    }

    public String getRecharge_amt() {
        return recharge_amt;
    }

    public void setRecharge_amt(String recharge_amt) {
        this.recharge_amt = recharge_amt;
    }

    public String getPay_amt() {
        return pay_amt;
    }

    public void setPay_amt(String pay_amt) {
        this.pay_amt = pay_amt;
    }

    public String getRec_accno() {
        return rec_accno;
    }

    public void setRec_accno(String rec_accno) {
        this.rec_accno = rec_accno;
    }

    public String getRec_status() {
        return rec_status;
    }

    public void setRec_status(String rec_status) {
        this.rec_status = rec_status;
    }

    public String getCurrency_type() {
        return currency_type;
    }

    public void setCurrency_type(String currency_type) {
        this.currency_type = currency_type;
    }

    public String getCurrency_name() {
        return currency_name;
    }

    public void setCurrency_name(String currency_name) {
        this.currency_name = currency_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getXlkrec_no() {
        return xlkrec_no;
    }

    public void setXlkrec_no(String xlkrec_no) {
        this.xlkrec_no = xlkrec_no;
    }

    /**
     * The getter is named isShowDetail and the setter setShowDetail, so bean tools see a property
     * showDetail; the field is not transient, so Java serialization writes its value too.
     */
    public boolean isShowDetail() {
        return isShowDetail;
    }

    /**
     * Only stores the flag; no other field of the record changes with it.
     */
    public void setShowDetail(boolean showDetail) {
        isShowDetail = showDetail;
    }
}
