/*
 * Response subclass with a single BarcodeData payload, which stays null until setData is called.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.BarcodeData;

public class BarcodeResponse extends HttpApiResponse {
	private static final long serialVersionUID = 1L;

	private BarcodeData data;

	public BarcodeData getData() {
		return data;
	}

	public void setData(BarcodeData data) {
		this.data = data;
	}

}
