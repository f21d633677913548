/*
 * Holds one RedcustomData payload alongside the inherited response fields. getData returns null
 * until setData is called.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.RedcustomData;

public class RedcustomRespones extends HttpApiResponse {

	private static final long serialVersionUID = -7245936236172071170L;

	private RedcustomData data;

	public RedcustomData getData() {
		return data;
	}

	public void setData(RedcustomData data) {
		this.data = data;
	}

	/**
	 * Static accessor that returns the class's serialization constant and reads nothing from any
	 * instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
