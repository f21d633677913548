/*
 * Response subclass carrying a list of ProvCityBoroughData, null until setData is called; the
 * setter stores the given list without copying.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.ProvCityBoroughData;

import java.util.List;

public class AddAddressResponse extends HttpApiResponse {
	private static final long serialVersionUID = 1L;
	private List<ProvCityBoroughData> data;

	public List<ProvCityBoroughData> getData() {
		return data;
	}

	public void setData(List<ProvCityBoroughData> data) {
		this.data = data;
	}

}
