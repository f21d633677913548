/*
 * Reply to saving an address: the saved address id and the address detail, added to the base
 * response fields. Each stays null until set.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.ReceiptAddressDetailData;

/**
 * address/address_edit 的返回：id 为保存后的地址 id
 */
public class AddAddress1Response extends HttpApiResponse {
	private static final long serialVersionUID = 1L;

	private String id;
	private ReceiptAddressDetailData data;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public ReceiptAddressDetailData getData() {
		return data;
	}

	public void setData(ReceiptAddressDetailData data) {
		this.data = data;
	}
}
