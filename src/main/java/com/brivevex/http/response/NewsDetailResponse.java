/*
 * Carries a list of HomeNewaloneListData, the same element type NewsListResponse holds, so one
 * handler for that element type serves both.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.HomeNewaloneListData;

import java.util.List;

public class NewsDetailResponse extends HttpApiResponse{

	private static final long serialVersionUID = 1;
	private List<HomeNewaloneListData> data;

	public List<HomeNewaloneListData> getData() {
		return data;
	}

	public void setData(List<HomeNewaloneListData> data) {
		this.data = data;
	}
	
}
