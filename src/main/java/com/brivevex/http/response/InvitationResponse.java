/*
 * Wraps a single MandatoryUpdateData object under getData and setData, matching
 * InvitationListResponse field for field.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.MandatoryUpdateData;

public class InvitationResponse extends HttpApiResponse {
	private static final long serialVersionUID = 1;
	private MandatoryUpdateData Data;

	public MandatoryUpdateData getData() {
		return Data;
	}

	public void setData(MandatoryUpdateData data) {
		Data = data;
	}
}
