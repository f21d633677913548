/*
 * Wraps one MandatoryUpdateData object in the field Data; setData replaces it and getData returns
 * that same reference.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.MandatoryUpdateData;

public class MandatoryUpdateResponse extends HttpApiResponse {
	private static final long serialVersionUID = 1;
    private MandatoryUpdateData Data;

	public MandatoryUpdateData getData() {
		return Data;
	}

	public void setData(MandatoryUpdateData data) {
		Data = data;
	}
}
