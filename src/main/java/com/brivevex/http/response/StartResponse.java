/*
 * Wraps one StartData value, stored in the capitalised Data field and exposed as getData/setData.
 * It stays null until set.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.StartData;

public class StartResponse extends HttpApiResponse {

	private static final long serialVersionUID = 1L;
	
	private StartData Data;

	public StartData getData() {
		return Data;
	}

	public void setData(StartData data) {
		Data = data;
	}
	
	
}
