/*
 * Adds one string to the base response: the query parameters appended to the HiPay page address.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;

/**
 * hipay/pay 的返回：data 为拼在 HiPay 页面地址后的参数
 */
public class HiPayResponse extends HttpApiResponse {
	private static final long serialVersionUID = 1L;

	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
