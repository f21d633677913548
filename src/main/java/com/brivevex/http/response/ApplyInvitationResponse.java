/*
 * Response subclass holding a list of ApplyInvitationData in a field named Data with a capital D,
 * exposed through getData and setData.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.ApplyInvitationData;

import java.util.List;

public class ApplyInvitationResponse extends HttpApiResponse {

	private static final long serialVersionUID = 1L;
	private List<ApplyInvitationData> Data;

	public List<ApplyInvitationData> getData() {
		return Data;
	}

	public void setData(List<ApplyInvitationData> data) {
		Data = data;
	}

}
