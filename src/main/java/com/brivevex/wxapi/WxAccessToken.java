/*
 * Serializable holder for a WeChat access token and openid, set and read through plain accessors
 * with no checks, so either may be null.
 */
package com.brivevex.wxapi;

import java.io.Serializable;

/**
 * WeChat's sign-in token, as handed to WxAccessTokenResp.onSuccess.
 */
public class WxAccessToken implements Serializable {

	private static final long serialVersionUID = 1L;

	private String access_token;
	private String openid;

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}
}
