/*
 * Receives WeChat's payment answer. Both a new launch and a reused instance pass the intent to the
 * app's WeChat API, which calls onResp. onResp stores the outcome in shared preferences and
 * finishes without showing anything, leaving the paying screens to read it.
 */
package com.brivevex.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.brivevex.application.MyApplication;
import com.brivevex.util.SharedPreferencesUtil;

/**
 * 微信支付结果：pay_flag 1 支付成功，2 支付失败，3 取消支付(PayActivity、WebviewActivity在onRestart读取)
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getIns().getWxApi().handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the newest answer rather than the first.
		setIntent(intent);
		MyApplication.getIns().getWxApi().handleIntent(intent, this);
	}

	public void onReq(BaseReq req) {
	}

	public void onResp(BaseResp resp) {
		// Every error code other than OK or user cancel is stored as a failure.
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			SharedPreferencesUtil.saveObject("pay_flag", "1");
		} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
			SharedPreferencesUtil.saveObject("pay_flag", "3");
		} else {
			SharedPreferencesUtil.saveObject("pay_flag", "2");
		}
		// Closes straight away, returning to the screen that started the payment.
		finish();
	}
}
