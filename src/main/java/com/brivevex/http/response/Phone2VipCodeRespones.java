package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;

/**
 * xlapp/phone2vipcode 的返回，只用 Error 和 Msg
 */
public class Phone2VipCodeRespones extends HttpApiResponse {
	private static final long serialVersionUID = 1L;
}
