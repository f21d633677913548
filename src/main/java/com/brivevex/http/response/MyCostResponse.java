/*
 * Holds a single MyCostData payload behind getData and setData, adding no state of its own beyond
 * HttpApiResponse.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.MyCostData;

public class MyCostResponse extends HttpApiResponse{
private static final long serialVersionUID = 1;
    
    private MyCostData data;
    public MyCostData getData() {
		return data;
	}
	public void setData(MyCostData data) {
		this.data = data;
	}
    
}
