/*
 * Pairs a PayResultData payload in the field Data with a hiPayFlag value.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.CodelistData;
import com.brivevex.http.model.PayResultData;

public class PayResultResponse extends HttpApiResponse{

	private static final long serialVersionUID = 1L;
	private PayResultData Data;
	/**
	 * Despite Flag in its name this is a CodelistData object, not a boolean, and it reads null
	 * until setHiPayFlag runs.
	 */
	private CodelistData hiPayFlag;
	public CodelistData getHiPayFlag() {
		return hiPayFlag;
	}
	public void setHiPayFlag(CodelistData hiPayFlag) {
		this.hiPayFlag = hiPayFlag;
	}
	public PayResultData getData() {
		return Data;
	}
	public void setData(PayResultData data) {
		Data = data;
	}
}
