/*
 * Response subclass carrying one CostRecordData object, null until setData is called with a value.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.CostRecordData;

public class CostRecordResponse extends HttpApiResponse {

	private static final long serialVersionUID = 1L;
	private CostRecordData data;
	public CostRecordData getData() {
		return data;
	}

	public void setData(CostRecordData data) {
		this.data = data;
	}

}
