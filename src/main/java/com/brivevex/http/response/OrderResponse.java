/*
 * Base response plus the ids of the orders made by one combined order, each as a string, in list
 * order.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;

import java.util.List;

/**
 * order/combine_create 的返回：生成的订单 id
 */
public class OrderResponse extends HttpApiResponse {
	private static final long serialVersionUID = 1L;

	private List<String> orderids;

	public List<String> getOrderids() {
		return orderids;
	}

	public void setOrderids(List<String> orderids) {
		this.orderids = orderids;
	}
}
