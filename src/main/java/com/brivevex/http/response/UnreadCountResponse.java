/*
 * Base response plus the unread message count; as a primitive int it reads 0 when unset.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;

/**
 * message/news_see 的返回：未读消息数
 */
public class UnreadCountResponse extends HttpApiResponse {
	private static final long serialVersionUID = 1L;

	private int count;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
