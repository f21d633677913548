/*
 * Carries a single StoreDetailData under data alongside the inherited response fields. getData
 * returns null until setData has been called.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.StoreDetailData;

public class StoreDetailResponse extends HttpApiResponse {

	private static final long serialVersionUID = 1L;

	private StoreDetailData data;

	public StoreDetailData getData() {
		return data;
	}

	public void setData(StoreDetailData data) {
		this.data = data;
	}
	
	
}
