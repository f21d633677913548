package com.brivevex.wxapi;

import android.content.Intent;

import com.brivevex.application.MyApplication;
import com.brivevex.util.ConstUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * The app's one WeChat API, registered under ConstUtil.WX_APPID: sends requests to WeChat
 * (sign-in) and hands WeChat's answers, which arrive at the wxapi entry activities, to their
 * handler.
 */
public class WXManager {

	private static WXManager instance;

	private IWXAPI api;

	private WXManager() {
		api = WXAPIFactory.createWXAPI(MyApplication.getIns(), ConstUtil.WX_APPID);
		api.registerApp(ConstUtil.WX_APPID);
	}

	public static synchronized WXManager instance() {
		if (instance == null) {
			instance = new WXManager();
		}
		return instance;
	}

	public boolean sendReq(BaseReq req) {
		return api.sendReq(req);
	}

	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		return api.handleIntent(intent, handler);
	}
}
