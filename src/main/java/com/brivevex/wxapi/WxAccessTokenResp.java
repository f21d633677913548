/*
 * Callback contract: success delivers a WxAccessToken, failure an integer error code.
 */
package com.brivevex.wxapi;

public interface WxAccessTokenResp {
	public void onSuccess(WxAccessToken accessToken);

	public void onFailed(int errCode);
}
