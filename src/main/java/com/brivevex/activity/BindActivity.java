/*
 * Dialog-style screen that links the user's WeChat account. Confirming sends a WeChat
 * authorization request. When the screen resumes with a code waiting in shared preferences, it
 * posts that code to the server on a background thread. The result returns through mHandler on the
 * main thread, which hides the loading dialog and either closes with RESULT_OK or shows the error
 * text. Steps share state through the wx_do_type, wx_codeflag and wx_code preference keys and the
 * errorMsg field.
 */
package com.brivevex.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.brivevex.R;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.EmptyResponse;
import com.brivevex.util.SharedPreferencesUtil;
import com.brivevex.wxapi.WXManager;

import java.util.HashMap;
import java.util.Map;

public class BindActivity extends BaseDialogMainActivity implements View.OnClickListener{

	private Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_update);
		mContext=this;
		findViewById(R.id.confirm_btn).setOnClickListener(this);
		findViewById(R.id.cancle_btn).setOnClickListener(this);
	}
	
	protected void bind(final String code) {
		ShowLoading();
		// The worker thread locks on emptyResponse, so it must be non-null before the thread
		// starts.
		if (null == emptyResponse) {
			emptyResponse = new EmptyResponse();
		}
        new Thread() {
            @Override
            public void run() {
                super.run();
                synchronized (emptyResponse) {
                	Map<String, String> map = new HashMap<String, String>();
                	map.put("code", code);
                    CommonRequest bindRequest = new CommonRequest(
                            "xlapp/code2xlReg/DJEHBSUAAY", map, EmptyResponse.class);
                    try {
                    	emptyResponse = (EmptyResponse) DefaultHttpApiClient
                                .getDefaulRestApiClient().execute(bindRequest);
                        // Error "0" means success and sends message 0. Any other value copies the
                        // server message into errorMsg and sends -1, and a network exception does
                        // the same with its own message.
                        if (emptyResponse.getError().equals("0")) {
                            mHandler.sendEmptyMessage(0);
                        } else {
                            errorMsg = emptyResponse.getMsg();
                            mHandler.sendEmptyMessage(-1);
                        }
                    } catch (HttpApiException e) {
                        e.printStackTrace();
                        errorMsg = e.getMessage();
                        mHandler.sendEmptyMessage(-1);
                    }
                }
            }
        }.start();
    }

	/**
	 * Built on the thread that creates the activity, so handleMessage runs on the main thread,
	 * where views and toasts may be used.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			hideLoading();
			switch (msg.what) {
			case -1:
				showMsg(errorMsg);
				break;
			case 0:
				// The success toast uses the application context, so it still shows after
				// finish().
				setResult(RESULT_OK);
				finish();
				showMsg(R.string.common_bdcg);
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_btn:
			// 发起微信授权，授权码在onResume中取回后绑定
			SharedPreferencesUtil.saveObject("wx_do_type", "2");
			SharedPreferencesUtil.saveObject("regist_headerkey", "");
			SharedPreferencesUtil.saveObject("regist_token", "");
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_demo";
			WXManager.instance().sendReq(req);
			break;
		case R.id.cancle_btn:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		String codeflag=(String) SharedPreferencesUtil.getObject("wx_codeflag");
		if(codeflag!=null&&codeflag.equals("2")){
			String code=(String) SharedPreferencesUtil.getObject("wx_code");
			// The flag is reset to "0" before binding, so a later onResume does not send the same
			// code again.
			SharedPreferencesUtil.saveObject("wx_codeflag", "0");
			bind(code);
		}
	}
}
