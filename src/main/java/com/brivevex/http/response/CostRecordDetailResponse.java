/*
 * Response subclass whose only payload is one CostRecordDetailData object, returned by getData
 * exactly as setData stored it.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.CostRecordDetailData;

public class CostRecordDetailResponse extends HttpApiResponse {
	private static final long serialVersionUID = 1L;
	private CostRecordDetailData data;

	public CostRecordDetailData getData() {
		return data;
	}

	public void setData(CostRecordDetailData data) {
		this.data = data;
	}

}
