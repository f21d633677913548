/*
 * Groups a Token, a HeaderKey, a list of plain strings, a list of VipInfo entries and a card count
 * into one response built on HttpApiResponse. The object fields stay null until set.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.VipInfo;

import java.util.List;

public class ResetPassResponse extends HttpApiResponse {

    private String Token;
    private String HeaderKey;
    private List<String> data;
    private List<VipInfo> vipinfo;
    /**
     * This is a primitive int, so it reads 0 both when set to zero and when never set. Callers
     * cannot tell the two cases apart from this class.
     */
    private int card_count;


    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getHeaderKey() {
        return HeaderKey;
    }

    public void setHeaderKey(String headerKey) {
        HeaderKey = headerKey;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    public List<VipInfo> getVipinfo() {
        return vipinfo;
    }

    public void setVipinfo(List<VipInfo> vipinfo) {
        this.vipinfo = vipinfo;
    }

    public int getCard_count() {
        return card_count;
    }

    public void setCard_count(int card_count) {
        this.card_count = card_count;
    }

}
