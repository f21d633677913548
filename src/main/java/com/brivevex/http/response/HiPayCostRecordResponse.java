/*
 * Holds a single HiPayCostRecordDataData payload behind a getter and setter pair, adding nothing
 * else to HttpApiResponse.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.HiPayCostRecordDataData;

public class HiPayCostRecordResponse extends HttpApiResponse{
	private static final long serialVersionUID = 1;	

	private HiPayCostRecordDataData data;



	public HiPayCostRecordDataData getData() {
		return data;
	}



	public void setData(HiPayCostRecordDataData data) {
		this.data = data;
	}

}
