/*
 * Holds three Strings, order_url, id and payid, beside a PayData payload, each set and read on its
 * own with no link between them.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.PayData;

public class PayResponse extends HttpApiResponse {
	private static final long serialVersionUID = -8002891811813813893L;
	private String order_url;
	private String id;
	private String payid;
	private PayData data;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * Accessor names keep the underscore of order_url, giving getOrder_url and setOrder_url.
	 */
	public String getOrder_url() {
		return order_url;
	}
	public void setOrder_url(String order_url) {
		this.order_url = order_url;
	}
	public String getPayid() {
		return payid;
	}
	public void setPayid(String payid) {
		this.payid = payid;
	}
	public PayData getData() {
		return data;
	}
	public void setData(PayData data) {
		this.data = data;
	}
	
}
