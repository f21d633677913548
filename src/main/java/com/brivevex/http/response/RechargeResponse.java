/*
 * Carries a list of RechargeDataData on top of the fields inherited from HttpApiResponse. The list
 * is null until setData is called, and the setter keeps the caller's reference.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.RechargeDataData;

import java.util.List;

public class RechargeResponse extends HttpApiResponse{

	private static final long serialVersionUID = 1L;

	private List<RechargeDataData> data;

	public List<RechargeDataData> getData() {
		return data;
	}

	public void setData(List<RechargeDataData> data) {
		this.data = data;
	}
	
	
}
