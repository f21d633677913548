/*
 * Response subclass whose only payload is a list of AllEvaluationData, stored and returned by
 * reference and null until setData runs.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.AllEvaluationData;

import java.util.List;

public class AllEvaluationResponse extends HttpApiResponse {
	private static final long serialVersionUID = 1L;
	
	private List<AllEvaluationData> data;

	public List<AllEvaluationData> getData() {
		return data;
	}

	public void setData(List<AllEvaluationData> data) {
		this.data = data;
	}

	
}
