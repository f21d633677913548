/*
 * Holds one group within an order: eight lists of nested records and six String values, each set
 * and read through its own getter and setter. It sits inside OrderData's goods_List and in turn
 * holds OrderGoodsGoodData entries in goodList, so data flows from OrderData through this class
 * down to single items. No method reads or relates one field to another; every setter overwrites
 * its field and stores list references without copying.
 */
package com.brivevex.http.model;

import java.io.Serializable;
import java.util.List;

public class OrderGoodsData implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<OrderGoodsGoodData> goodList;
    private List<OrderGoodsExpressData> expressList;
    private List<OrderGoodsShippingData> shipping_type_list_List;
    /**
     * selectOutletArrList and selectOutletNowArrList share the element type
     * OrderGoodSselectOutletArrData but are separate fields; a list assigned to one is not seen in
     * the other unless the same reference is passed to both setters.
     */
    private List<OrderGoodSselectOutletArrData> selectOutletArrList;
    private List<OrderGoodSselectOutletArrData> selectOutletNowArrList;
    private List<OrderGoodsSincetimeListData> sincetime_listList;
    private List<OrderGoodsSelectFullcutArrData> selectFullcutArrList;
    private List<OrderGoodsSelectCouponArrData> selectCouponArrList;
    /**
     * total and do_total are Strings held per group and are not derived from the entries in
     * goodList; code that needs them to agree must compute and set them itself.
     */
    private String total;
    private String do_total;
    private String title;
    private String number;
    private String jinli;
    /**
     * goodsid is a single String for the whole group even though goodList may hold several
     * entries; nothing here ties it to any one of them.
     */
    private String goodsid;

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<OrderGoodsSelectCouponArrData> getSelectCouponArrList() {
        return selectCouponArrList;
    }

    /**
     * Passing null clears the list, so readers must handle null as well as an empty list.
     */
    public void setSelectCouponArrList(List<OrderGoodsSelectCouponArrData> selectCouponArrList) {
        this.selectCouponArrList = selectCouponArrList;
    }

    public List<OrderGoodsSelectFullcutArrData> getSelectFullcutArrList() {
        return selectFullcutArrList;
    }

    public void setSelectFullcutArrList(List<OrderGoodsSelectFullcutArrData> selectFullcutArrList) {
        this.selectFullcutArrList = selectFullcutArrList;
    }

    public List<OrderGoodsSincetimeListData> getSincetime_listList() {
        return sincetime_listList;
    }

    public void setSincetime_listList(List<OrderGoodsSincetimeListData> sincetime_listList) {
        this.sincetime_listList = sincetime_listList;
    }

    public List<OrderGoodSselectOutletArrData> getSelectOutletArrList() {
        return selectOutletArrList;
    }

    public void setSelectOutletArrList(List<OrderGoodSselectOutletArrData> selectOutletArrList) {
        this.selectOutletArrList = selectOutletArrList;
    }

    public List<OrderGoodSselectOutletArrData> getSelectOutletNowArrList() {
        return selectOutletNowArrList;
    }

    public void setSelectOutletNowArrList(List<OrderGoodSselectOutletArrData> selectOutletNowArrList) {
        this.selectOutletNowArrList = selectOutletNowArrList;
    }

    public List<OrderGoodsExpressData> getExpressList() {
        return expressList;
    }

    public void setExpressList(List<OrderGoodsExpressData> expressList) {
        this.expressList = expressList;
    }

    public List<OrderGoodsShippingData> getShipping_type_list_List() {
        return shipping_type_list_List;
    }

    public void setShipping_type_list_List(List<OrderGoodsShippingData> shipping_type_list_List) {
        this.shipping_type_list_List = shipping_type_list_List;
    }

    public List<OrderGoodsGoodData> getGoodList() {
        return goodList;
    }

    public void setGoodList(List<OrderGoodsGoodData> goodList) {
        this.goodList = goodList;
    }

    public String getDo_total() {
        return do_total;
    }

    public void setDo_total(String do_total) {
        this.do_total = do_total;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getJinli() {
        return jinli;
    }

    public void setJinli(String jinli) {
        this.jinli = jinli;
    }
}
