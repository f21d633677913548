/*
 * Wraps one HiPayCostRecordDetailData object; the setter replaces it outright and the getter hands
 * back that same reference, or null before any set.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.HiPayCostRecordDetailData;

public class HiPayCostRecordDetailResponse extends HttpApiResponse{
	private static final long serialVersionUID = 1;	

	private HiPayCostRecordDetailData data;

	public HiPayCostRecordDetailData getData() {
		return data;
	}

	public void setData(HiPayCostRecordDetailData data) {
		this.data = data;
	}


	
	
	
	
	
}
