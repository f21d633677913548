/*
 * Response subclass holding a list of FamilyRelationshipData in a capitalized Data field, stored
 * by reference and null until setData is called.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.FamilyRelationshipData;

import java.util.List;

public class FamilyRelationshipResponse extends HttpApiResponse {

	private static final long serialVersionUID = 1L;
	private List<FamilyRelationshipData> Data;

	public List<FamilyRelationshipData> getData() {
		return Data;
	}

	public void setData(List<FamilyRelationshipData> data) {
		Data = data;
	}

}
