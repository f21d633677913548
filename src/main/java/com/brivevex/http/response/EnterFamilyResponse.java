package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;

public class EnterFamilyResponse extends HttpApiResponse {

	private String Msg;

	/**
	 * These overrides use this class's own Msg field, so inherited code calling getMsg sees it.
	 */
	@Override
	public String getMsg() {
		return Msg;
	}

	@Override
	public void setMsg(String msg) {
		Msg = msg;
	}

}
