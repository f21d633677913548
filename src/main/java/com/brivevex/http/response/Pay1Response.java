/*
 * Wraps one Pay1Data payload; its version constant matches PayResponse's value,
 * -8002891811813813893L.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.Pay1Data;

public class Pay1Response extends HttpApiResponse {
	private static final long serialVersionUID = -8002891811813813893L;
	private Pay1Data data;
	public Pay1Data getData() {
		return data;
	}
	public void setData(Pay1Data data) {
		this.data = data;
	}
	
	
	
}
