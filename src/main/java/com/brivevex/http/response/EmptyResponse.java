/*
 * Adds no fields, so only inherited response state is kept.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;

/**
 * 空响应(用于接口请求成功后，不需要解析响应数据时使用)
 */
public class EmptyResponse extends HttpApiResponse {
	private static final long serialVersionUID = 1L;
}
