/*
 * Carries a list of GoodsTypeData entries.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.GoodsTypeData;

import java.util.List;

public class GoodsTypeResponse extends HttpApiResponse{

	private static final long serialVersionUID = 1;
	private List<GoodsTypeData> data;
	/**
	 * Returns the stored list itself, not a copy, so changes the caller makes show through this
	 * response; null if never set.
	 */
	public List<GoodsTypeData> getData() {
		return data;
	}
	public void setData(List<GoodsTypeData> data) {
		this.data = data;
	}
	
}
