/*
 * Wraps one ReceiptAddressDetailData object; setData replaces it and getData returns that same
 * reference, null before any set.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.ReceiptAddressDetailData;

public class ModifyAddressResponse extends HttpApiResponse{
	private static final long serialVersionUID = 1;
    private ReceiptAddressDetailData data;
	public ReceiptAddressDetailData getData() {
		return data;
	}
	public void setData(ReceiptAddressDetailData data) {
		this.data = data;
	}
}
