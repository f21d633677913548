/*
 * Carries a list of HomeNewaloneListData entries; getData returns the stored reference, null until
 * setData runs.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.HomeNewaloneListData;

import java.util.List;

public class NewsListResponse extends HttpApiResponse {

	private static final long serialVersionUID = 1;
    private List<HomeNewaloneListData> data;
	public List<HomeNewaloneListData> getData() {
		return data;
	}
	public void setData(List<HomeNewaloneListData> data) {
		this.data = data;
	}
	/**
	 * Static accessor returning the version constant 1; it needs no instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
