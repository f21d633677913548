/*
 * Carries HomeNavigationData entries grouped in two levels.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.HomeNavigationData;

import java.util.List;

public class HomeNavigationResponse extends HttpApiResponse{
	private static final long serialVersionUID = 1;
	/**
	 * The outer list holds inner lists, so callers index as data.get(i).get(j); either level is
	 * whatever was set, including null or empty.
	 */
	private List<List<HomeNavigationData>> data;

	public List<List<HomeNavigationData>> getData() {
		return data;
	}

	public void setData(List<List<HomeNavigationData>> data) {
		this.data = data;
	}
	
	
}
