/*
 * Adds one string to the base response: the order text handed to the payment SDK unchanged.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;

/**
 * appalipay/sign、allinpay/pay 的返回：data 为交给支付 SDK 的订单串
 */
public class AliPayResponse extends HttpApiResponse {
	private static final long serialVersionUID = 1L;

	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
