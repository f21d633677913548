package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;

public class EnterFamilyResponse extends HttpApiResponse {

	/**
	 * Msg is read into HttpApiResponse's field: Gson refuses a class that declares it twice.
	 */
	@Override
	public String getMsg() {
		return super.getMsg();
	}

	@Override
	public void setMsg(String msg) {
		super.setMsg(msg);
	}

}
