/*
 * Carries a list of LockAmountData entries; the getter returns the stored list reference directly,
 * so caller edits alter this response.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.LockAmountData;

import java.util.List;

public class LockAmountResponse extends HttpApiResponse{
	private static final long serialVersionUID = 1;
	private List<LockAmountData> data;
	public List<LockAmountData> getData() {
		return data;
	}
	public void setData(List<LockAmountData> data) {
		this.data = data;
	}
	
}
