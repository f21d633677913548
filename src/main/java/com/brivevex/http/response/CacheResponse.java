/*
 * Response subclass with two independent lists of CacheData, one under Data and one under
 * loginList. Setting one leaves the other untouched, and a list that is never set stays null.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.CacheData;

import java.util.List;

public class CacheResponse extends HttpApiResponse {

	private static final long serialVersionUID = 1L;
	private List<CacheData> Data;
	private List<CacheData> loginList;

	public List<CacheData> getLoginList() {
		return loginList;
	}

	public void setLoginList(List<CacheData> loginList) {
		this.loginList = loginList;
	}

	public List<CacheData> getData() {
		return Data;
	}

	public void setData(List<CacheData> data) {
		Data = data;
	}

}
