/*
 * Holds the add-to-cart reply: the base response fields plus the cart id as a string.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;

/**
 * cart/cart_add 的返回：id 为购物车 id
 */
public class GoodsDetailResponse extends HttpApiResponse {
	private static final long serialVersionUID = 1L;

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
