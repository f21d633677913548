/*
 * Receives WeChat SDK callbacks: onCreate passes the launching intent to WXManager, which
 * dispatches it to onReq or onResp. onResp records the outcome of an authorization in shared
 * preferences under wx_codeflag, wx_code and wx_openid. It branches on a wx_do_type value stored
 * beforehand, then closes the activity.
 */
package com.brivevex.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.brivevex.R;
import com.brivevex.util.SharedPreferencesUtil;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXManager.instance().handleIntent(getIntent(), this);
	}

	/**
	 * Every request type falls to the default branch and only shows a long toast.
	 */
	public void onReq(BaseReq req) {
		String result = "";
		switch (req.getType()) {
		default:
			result = "发起调用";
			Toast.makeText(this, result, Toast.LENGTH_LONG).show();
			break;
		}
	}

	public void onResp(BaseResp resp) {
		// Holds a string resource id, used only by the failure toast.
		int result = 0;
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			// A wx_do_type of "0" means login and sets wx_codeflag to "1". A value of "2" means
			// binding and sets it to "2". Any other value stores nothing. The cast assumes the
			// response came from a SendAuth request.
			if(SharedPreferencesUtil.getObject("wx_do_type").toString().equals("0")){
				//type==0，表示登入 
				String code = ((SendAuth.Resp) resp).code;
				String openid = resp.openId;
				SharedPreferencesUtil.saveObject("wx_codeflag", "1");//表示已经获取到openID
				SharedPreferencesUtil.saveObject("wx_code", code);
				SharedPreferencesUtil.saveObject("wx_openid", openid);
			}
			if(SharedPreferencesUtil.getObject("wx_do_type").toString().equals("2")){
				//type==2，表示绑定
				String code = ((SendAuth.Resp) resp).code;
				String openid = resp.openId;
				SharedPreferencesUtil.saveObject("wx_codeflag", "2");//表示已经获取到openID
				SharedPreferencesUtil.saveObject("wx_code", code);
				SharedPreferencesUtil.saveObject("wx_openid", openid);
			}
		}else{	
			//说明未成功，或被拒绝
			SharedPreferencesUtil.saveObject("wx_codeflag", "0");
			// On any failure wx_codeflag is reset to "0" before the toast shows the mapped text;
			// for example, a user cancel shows errcode_cancel.
			Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		}
		// Runs on every path, so the entry activity never stays open.
		finish();
	}

}
