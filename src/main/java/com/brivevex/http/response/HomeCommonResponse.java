/*
 * Holds two separate HomeData slots, data and data2; each has its own getter and setter, and
 * setting one leaves the other untouched.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.HomeData;

public class HomeCommonResponse extends HttpApiResponse{

	private static final long serialVersionUID = 1;
	private HomeData data;
	private HomeData data2;

	public HomeData getData2() {
		return data2;
	}

	public void setData2(HomeData data2) {
		this.data2 = data2;
	}

	public HomeData getData() {
		return data;
	}

	public void setData(HomeData data) {
		this.data = data;
	}

	

}
