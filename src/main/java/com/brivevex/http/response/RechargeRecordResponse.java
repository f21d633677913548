/*
 * Carries a list of RechargeRecordData entries; the setter replaces the whole list and the getter
 * returns that same reference, null if never set.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.RechargeRecordData;

import java.util.List;

public class RechargeRecordResponse extends HttpApiResponse {
	private static final long serialVersionUID = 1;
	private List<RechargeRecordData> data;
	public List<RechargeRecordData> getData() {
		return data;
	}
	public void setData(List<RechargeRecordData> data) {
		this.data = data;
	}
	
	
}
