/*
 * Response subclass whose single payload is a CardbData held in field b, null until setB is
 * called.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.CardbData;

public class CardResponse extends HttpApiResponse {
	private static final long serialVersionUID = -8002891811813813893L;

	private CardbData b;

	public CardbData getB() {
		return b;
	}

	public void setB(CardbData b) {
		this.b = b;
	}

}
