/*
 * Wraps one CodelistData payload in the field Data.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.CodelistData;

public class HomeButtonResponse extends HttpApiResponse{

	private static final long serialVersionUID = 1L;
	private CodelistData Data;
	public CodelistData getData() {
		return Data;
	}
	public void setData(CodelistData data) {
		Data = data;
	}
	/**
	 * Spelled getSerialVersionUID here, unlike the getSerialversionuid used by sibling responses;
	 * returns the constant 1L.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
}
