/*
 * Wraps one GoodsEvaluateData payload; getData returns null until setData is called.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.GoodsEvaluateData;

public class GoodsEvaluateResponse extends HttpApiResponse {
	private static final long serialVersionUID = 1;
	private GoodsEvaluateData data;

	public GoodsEvaluateData getData() {
		return data;
	}

	public void setData(GoodsEvaluateData data) {
		this.data = data;
	}

	/**
	 * Static, so it returns the constant 1 without needing an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
