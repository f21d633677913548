/*
 * Adds one string to the base response: the image address of the support QR code.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;

/**
 * xlapp/DKFQRCODEURL 的返回：data 为客服二维码图片地址
 */
public class EwmResponses extends HttpApiResponse {
	private static final long serialVersionUID = 1L;

	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
