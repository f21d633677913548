/*
 * Holds the per-card top-up amounts in Data and an optional web address. The field name starts
 * with a capital letter, unlike its accessors getData and setData.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;

/**
 * xlapp/getXlCardList 的返回：各类卡的充值面额，weburl 不为空时显示网页
 */
public class Recharge_Response extends HttpApiResponse {
	private static final long serialVersionUID = 1L;

	private Recharge_ResponseData Data;
	private String weburl;

	public Recharge_ResponseData getData() {
		return Data;
	}

	public void setData(Recharge_ResponseData data) {
		Data = data;
	}

	public String getWeburl() {
		return weburl;
	}

	public void setWeburl(String weburl) {
		this.weburl = weburl;
	}
}
