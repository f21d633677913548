/*
 * Holds one selectable item: fourteen String fields, a CouponData list, two EveryData lists and a
 * DiscountData under view_config, all set and read through plain getters and setters. Nothing here
 * picks or validates a coupon: bestcouponid and bestpaytype are stored Strings, not computed from
 * the coupon list. A static getSerialversionuid returns the class's fixed serial version.
 */
package com.brivevex.http.model;

import java.io.Serializable;
import java.util.List;

public class RechargeValueData implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String mid;
    private String item_type;
    private String currency_type;
    private String item_name;
    private String item_amt;
    private String pay_amt;
    /**
     * Flags such as is_use_coupon, is_vip_pref and is_first_pay are Strings, so callers compare
     * their text and must handle null.
     */
    private String is_use_coupon;
    private String is_vip_pref;
    private String currency_name;
    private List<CouponData> coupon;
    private String is_first_pay;
    /**
     * first_give_coupon and every_give_coupon share the element type EveryData but are separate
     * lists; setting one leaves the other unchanged.
     */
    private List<EveryData> first_give_coupon;
    private List<EveryData> every_give_coupon;
    private String bestpaytype;
    /**
     * bestcouponid is held as text and is not checked against the entries in coupon; a value
     * matching none of them is stored as it stands.
     */
    private String bestcouponid;
    /**
     * Holds a nested DiscountData that is serialized along with the item and reads null until set.
     */
    private DiscountData view_config;
    private String pic;

    public DiscountData getView_config() {
        return view_config;
    }

    public void setView_config(DiscountData view_config) {
        this.view_config = view_config;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getItem_type() {
        return item_type;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }

    public String getCurrency_type() {
        return currency_type;
    }

    public void setCurrency_type(String currency_type) {
        this.currency_type = currency_type;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getItem_amt() {
        return item_amt;
    }

    public void setItem_amt(String item_amt) {
        this.item_amt = item_amt;
    }

    public String getPay_amt() {
        return pay_amt;
    }

    public void setPay_amt(String pay_amt) {
        this.pay_amt = pay_amt;
    }

    public String getIs_use_coupon() {
        return is_use_coupon;
    }

    public void setIs_use_coupon(String is_use_coupon) {
        this.is_use_coupon = is_use_coupon;
    }

    public String getIs_vip_pref() {
        return is_vip_pref;
    }

    public void setIs_vip_pref(String is_vip_pref) {
        this.is_vip_pref = is_vip_pref;
    }

    public String getCurrency_name() {
        return currency_name;
    }

    public void setCurrency_name(String currency_name) {
        this.currency_name = currency_name;
    }

    public List<CouponData> getCoupon() {
        return coupon;
    }

    public void setCoupon(List<CouponData> coupon) {
        this.coupon = coupon;
    }

    public String getIs_first_pay() {
        return is_first_pay;
    }

    public void setIs_first_pay(String is_first_pay) {
        this.is_first_pay = is_first_pay;
    }

    public List<EveryData> getFirst_give_coupon() {
        return first_give_coupon;
    }

    public void setFirst_give_coupon(List<EveryData> first_give_coupon) {
        this.first_give_coupon = first_give_coupon;
    }

    public List<EveryData> getEvery_give_coupon() {
        return every_give_coupon;
    }

    public void setEvery_give_coupon(List<EveryData> every_give_coupon) {
        this.every_give_coupon = every_give_coupon;
    }

    public String getBestpaytype() {
        return bestpaytype;
    }

    public void setBestpaytype(String bestpaytype) {
        this.bestpaytype = bestpaytype;
    }

    public String getBestcouponid() {
        return bestcouponid;
    }

    public void setBestcouponid(String bestcouponid) {
        this.bestcouponid = bestcouponid;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    /**
     * Static accessor for the fixed 1L serial version; it reads the constant and needs no
     * instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
