package com.brivevex.wxapi;

import android.content.Intent;

import com.brivevex.application.MyApplication;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * The app's one WeChat API (MyApplication.getWxApi, registered under ConstUtil.WX_APPID): sends
 * requests to WeChat (sign-in) and hands WeChat's answers, which arrive at the wxapi entry
 * activities, to their handler.
 */
public class WXManager {

	private static WXManager instance;

	private WXManager() {
	}

	public static synchronized WXManager instance() {
		if (instance == null) {
			instance = new WXManager();
		}
		return instance;
	}

	public boolean sendReq(BaseReq req) {
		return MyApplication.getIns().getWxApi().sendReq(req);
	}

	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		return MyApplication.getIns().getWxApi().handleIntent(intent, handler);
	}
}
