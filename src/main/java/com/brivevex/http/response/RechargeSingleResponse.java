/*
 * Wraps a single RechargeValueData result in an HttpApiResponse. The value stays null until
 * setData stores it.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.RechargeValueData;

public class RechargeSingleResponse extends HttpApiResponse{

	private static final long serialVersionUID = 1L;

	/**
	 * The field is named Data with a capital, while its accessors use the plain bean form
	 * getData/setData.
	 */
	private RechargeValueData Data;
	
	public RechargeValueData getData() {
		return Data;
	}

	public void setData(RechargeValueData data) {
		Data = data;
	}
	
	
}
