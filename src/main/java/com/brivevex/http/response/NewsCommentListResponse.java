/*
 * Base response plus the list of comments on a news item; the list stays null until set, so check
 * it before iterating.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.CommentData;

import java.util.List;

/**
 * comment/getnews_review 的返回
 */
public class NewsCommentListResponse extends HttpApiResponse {
	private static final long serialVersionUID = 1L;

	private List<CommentData> data;

	public List<CommentData> getData() {
		return data;
	}

	public void setData(List<CommentData> data) {
		this.data = data;
	}
}
