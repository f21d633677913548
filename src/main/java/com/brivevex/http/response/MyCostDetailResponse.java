/*
 * One page of card balance detail together with its paging numbers; page equal to maxpage marks
 * the last page, for example 3 of 3.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.MyCostDetailData;

/**
 * xlapp/cardBalanceDetail 的返回
 */
public class MyCostDetailResponse extends HttpApiResponse {
	private static final long serialVersionUID = 1L;

	private MyCostDetailData data;
	/**
	 * Both are primitive ints, so unset values read 0, and 0 of 0 then looks like the final page.
	 */
	private int page;// 当前页
	private int maxpage;// 总页数

	public MyCostDetailData getData() {
		return data;
	}

	public void setData(MyCostDetailData data) {
		this.data = data;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getMaxpage() {
		return maxpage;
	}

	public void setMaxpage(int maxpage) {
		this.maxpage = maxpage;
	}
}
