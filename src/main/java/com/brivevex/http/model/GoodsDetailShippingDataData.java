/*
 * Serializable shipping fee entry, the element type of the goods detail's shippingData list. It
 * holds an id plus base_fee and do_base_fee amounts, all Strings stored unchanged and null until
 * set, so any fee arithmetic needs parsing by the caller.
 */
package com.brivevex.http.model;

import java.io.Serializable;

public class GoodsDetailShippingDataData implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String base_fee;
    private String do_base_fee;
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getBase_fee() {
        return base_fee;
    }
    public void setBase_fee(String base_fee) {
        this.base_fee = base_fee;
    }
    public String getDo_base_fee() {
        return do_base_fee;
    }
    public void setDo_base_fee(String do_base_fee) {
        this.do_base_fee = do_base_fee;
    }

}
