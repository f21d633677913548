/*
 * Holds three String values, Total_fee, do_Total_fee and expiry, through plain getters and setters
 * with no parsing.
 */
package com.brivevex.http.model;

import java.io.Serializable;

public class PayData implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The field is capitalised, so the bean property from getTotal_fee is total_fee while Java
     * serialization records the name Total_fee.
     */
    private String Total_fee;
    private String do_Total_fee;
    private String expiry;

    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public String getTotal_fee() {
        return Total_fee;
    }

    public void setTotal_fee(String total_fee) {
        Total_fee = total_fee;
    }

    public String getDo_Total_fee() {
        return do_Total_fee;
    }

    public void setDo_Total_fee(String do_Total_fee) {
        this.do_Total_fee = do_Total_fee;
    }
}
