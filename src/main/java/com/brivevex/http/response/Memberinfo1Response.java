/*
 * Wraps one YhData payload through a plain getter and setter, adding no other state.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.YhData;

public class Memberinfo1Response extends HttpApiResponse{
	private static final long serialVersionUID = 1;
	private YhData data;

	public YhData getData() {
		return data;
	}

	public void setData(YhData data) {
		this.data = data;
	}
	
	
}
