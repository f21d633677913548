/*
 * Holds one MandatoryUpdateData payload, the same type InvitationResponse and
 * MandatoryUpdateResponse carry, so code reading any of the three handles the same data shape.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.MandatoryUpdateData;

public class InvitationListResponse extends HttpApiResponse{
	private static final long serialVersionUID = 1L;
    private MandatoryUpdateData Data;
	public MandatoryUpdateData getData() {
		return Data;
	}
	public void setData(MandatoryUpdateData data) {
		Data = data;
	}
}
