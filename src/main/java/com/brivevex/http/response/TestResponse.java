/*
 * Holds one Test object as its data payload and has its own fixed serialization constant. The data
 * field stays null until setData stores it.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.Test;

public class TestResponse extends HttpApiResponse {

	private static final long serialVersionUID = -8002891811813813893L;

	private Test data;

	public Test getData() {
		return data;
	}

	public void setData(Test data) {
		this.data = data;
	}
	

}
