/*
 * Carries a list of TypeListData entries as its data payload. The setter stores the given
 * reference, and the getter returns it unchanged, or null if it was never set.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.TypeListData;

import java.util.List;

public class TypeListResponse extends HttpApiResponse {

	private static final long serialVersionUID = 1L;

	private List<TypeListData> data;

	public List<TypeListData> getData() {
		return data;
	}

	public void setData(List<TypeListData> data) {
		this.data = data;
	}
	
	
}
