/*
 * Wraps one HomeShowData payload in the capitalized field Data; the getter returns null until
 * setData has run.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.HomeShowData;

public class HomeShowResponse extends HttpApiResponse{

	private static final long serialVersionUID = 1L;
	private HomeShowData Data;
	public HomeShowData getData() {
		return Data;
	}
	public void setData(HomeShowData data) {
		Data = data;
	}
}
