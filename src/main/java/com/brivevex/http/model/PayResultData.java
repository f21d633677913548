/*
 * Holds three String values, allinpayShow, weChatPayShow and alipayShow, and a list of
 * PayResultOtherData, each with a plain getter and setter.
 */
package com.brivevex.http.model;

import java.io.Serializable;
import java.util.List;

public class PayResultData implements Serializable{
    private static final long serialVersionUID = 1L;
    private String allinpayShow;
    private String weChatPayShow;
    /**
     * The three show fields are Strings rather than booleans, so callers must compare their text
     * themselves; a field never set reads null.
     */
    private String alipayShow;
    private List<PayResultOtherData> other;

    public String getAllinpayShow() {
        return allinpayShow;
    }

    public void setAllinpayShow(String allinpayShow) {
        this.allinpayShow = allinpayShow;
    }

    public String getWeChatPayShow() {
        return weChatPayShow;
    }

    public void setWeChatPayShow(String weChatPayShow) {
        this.weChatPayShow = weChatPayShow;
    }

    public String getAlipayShow() {
        return alipayShow;
    }

    public void setAlipayShow(String alipayShow) {
        this.alipayShow = alipayShow;
    }

    public List<PayResultOtherData> getOther() {
        return other;
    }

    /**
     * Stores the list reference as given, so null stays null and the caller's later changes show
     * through.
     */
    public void setOther(List<PayResultOtherData> other) {
        this.other = other;
    }
}
