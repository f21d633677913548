/*
 * Carries a list of ReceiptAddressData entries; getData returns the stored list itself, so caller
 * changes to it show in this response.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.ReceiptAddressData;

import java.util.List;

public class ReceiptAddressResponse extends HttpApiResponse {

	private static final long serialVersionUID = 1;
	private List<ReceiptAddressData> data;
	public List<ReceiptAddressData> getData() {
		return data;
	}
	public void setData(List<ReceiptAddressData> data) {
		this.data = data;
	}
}
