/*
 * Wraps one EstNews object under estNews; unlike NewsDetailResponse it carries a single item
 * rather than a list.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.EstNews;

public class NewsDetailResponesV2 extends HttpApiResponse{
	/**
	 * 最新消息详情
	 */
	private static final long serialVersionUID = -7245936236172071170L;
	
	private EstNews estNews;

	public EstNews getEstNews() {
		return estNews;
	}

	public void setEstNews(EstNews estNews) {
		this.estNews = estNews;
	}
	
	
}
