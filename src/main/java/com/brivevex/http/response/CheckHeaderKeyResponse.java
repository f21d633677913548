/*
 * Response subclass whose payload is a single String kept in Data, null until set.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;

public class CheckHeaderKeyResponse extends HttpApiResponse {

	private static final long serialVersionUID = 1L;
	private String Data;

	public String getData() {
		return Data;
	}

	public void setData(String data) {
		Data = data;
	}

}
