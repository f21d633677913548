/*
 * Stand-in for the old WeChat Open SDK (com.tencent.mm.sdk.*, which no registry serves under this
 * package; the served com.tencent.mm.opensdk is another package). Compiled with the app, it holds
 * only what the app calls. It never signs in and never pays: the IWXAPI made here reports WeChat
 * as installed, and answers each request through the app's own entry activity, as WeChat does,
 * by starting "<app package>.wxapi.WXPayEntryActivity" for a PayReq and
 * "<app package>.wxapi.WXEntryActivity" for the others, with the answer in the intent's extras:
 * a payment comes back cancelled (ERR_USER_CANCEL), a sign-in denied (ERR_AUTH_DENIED), a share
 * as sent (ERR_OK).
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandInWXAPI(context, appId);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInWXAPI(context, appId);
	}

	private static class StandInWXAPI implements IWXAPI {
		private final Context context;
		private String appId;

		StandInWXAPI(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			return true;
		}

		@Override
		public boolean isWXAppSupportAPI() {
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			BaseResp resp;
			String entry = ".wxapi.WXEntryActivity";
			if (req instanceof PayReq) {
				PayResp payResp = new PayResp();
				payResp.prepayId = ((PayReq) req).prepayId;
				payResp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
				resp = payResp;
				entry = ".wxapi.WXPayEntryActivity";
			} else if (req instanceof SendAuth.Req) {
				SendAuth.Resp authResp = new SendAuth.Resp();
				authResp.state = ((SendAuth.Req) req).state;
				authResp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
				resp = authResp;
			} else if (req instanceof SendMessageToWX.Req) {
				resp = new SendMessageToWX.Resp();
				resp.errCode = BaseResp.ErrCode.ERR_OK;
			} else {
				return false;
			}
			resp.transaction = req.transaction;
			Bundle bundle = new Bundle();
			resp.toBundle(bundle);
			String pkg = context.getPackageName();
			Intent intent = new Intent();
			intent.setClassName(pkg, pkg + entry);
			intent.putExtras(bundle);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			Bundle bundle = intent == null ? null : intent.getExtras();
			if (bundle == null || handler == null) {
				return false;
			}
			BaseResp resp;
			switch (bundle.getInt("_wxapi_command_type", 0)) {
			case ConstantsAPI.COMMAND_SENDAUTH:
				resp = new SendAuth.Resp();
				break;
			case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
				resp = new SendMessageToWX.Resp();
				break;
			case ConstantsAPI.COMMAND_PAY_BY_WX:
				resp = new PayResp();
				break;
			default:
				return false;
			}
			resp.fromBundle(bundle);
			handler.onResp(resp);
			return true;
		}
	}
}
