/*
 * Holds one order-level record: a single OrderAddressData, a list of OrderGoodsData, a list of
 * OrderPayTypeListData and three Strings, total, do_total and number. The data nests further down,
 * since each OrderGoodsData carries its own lists of items and options along with its own total
 * and do_total.
 */
package com.brivevex.http.model;

import java.io.Serializable;
import java.util.List;

public class OrderData implements Serializable {
    private static final long serialVersionUID = 1L;
    private OrderAddressData selfAddress;
    private List<OrderGoodsData> goods_List;
    private List<OrderPayTypeListData> pay_type_list;
    /**
     * do_total and total exist both at this level and in each OrderGoodsData; nothing here sums
     * the groups or checks one value against another.
     */
    private String do_total;
    private String number;
    private String total;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<OrderPayTypeListData> getPay_type_list() {
        return pay_type_list;
    }

    public void setPay_type_list(List<OrderPayTypeListData> pay_type_list) {
        this.pay_type_list = pay_type_list;
    }

    public List<OrderGoodsData> getGoods_List() {
        return goods_List;
    }

    public void setGoods_List(List<OrderGoodsData> goods_List) {
        this.goods_List = goods_List;
    }

    public OrderAddressData getSelfAddress() {
        return selfAddress;
    }

    public void setSelfAddress(OrderAddressData selfAddress) {
        this.selfAddress = selfAddress;
    }

    public String getDo_total() {
        return do_total;
    }

    public void setDo_total(String do_total) {
        this.do_total = do_total;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
