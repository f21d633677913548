/*
 * Wraps a single FamilyData payload alongside the inherited HttpApiResponse state.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.FamilyData;

public class FamilyResponse extends HttpApiResponse{

	private static final long serialVersionUID = 1;
    private FamilyData Data;

	public FamilyData getData() {
		return Data;
	}

	public void setData(FamilyData data) {
		// Java is case-sensitive, so this writes the field Data, not the parameter data.
		Data = data;
	}

	
}
