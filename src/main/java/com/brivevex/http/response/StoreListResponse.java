/*
 * Base response plus the shop list; the list is stored and returned as the same reference and
 * stays null until set.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.StoreListData;

import java.util.List;

/**
 * eshopstore/storeList 的返回
 */
public class StoreListResponse extends HttpApiResponse {
	private static final long serialVersionUID = 1L;

	private List<StoreListData> data;

	public List<StoreListData> getData() {
		return data;
	}

	public void setData(List<StoreListData> data) {
		this.data = data;
	}
}
