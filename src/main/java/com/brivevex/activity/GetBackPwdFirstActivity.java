/*
 * Runs the first step of getting back a password: it loads an image code from the server, checks
 * the phone number and the typed code, and asks the server for the member behind that phone. Each
 * network call runs on its own thread and reports back to mHandler by message code, and mHandler
 * updates the views on the main thread. The strRand made in onCreate is sent with both requests
 * and passed on to GetBackPwdSecondActivity, so the image and the later lookup share one value. A
 * successful result from the next step is passed back up with its headerkey and token, and this
 * screen closes.
 */
package com.brivevex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.brivevex.R;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.api.PngHttpApiClient;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.Phone2VipCodeRespones;
import com.brivevex.http.response.PngResponses;
import com.brivevex.util.CommonUtil;
import com.brivevex.util.StringUtils;
import com.brivevex.util.VerifyPicUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述:忘记密码第一步
 */
@SuppressLint({"DefaultLocale", "HandlerLeak"})
public class GetBackPwdFirstActivity extends BaseMainActivity implements
		View.OnClickListener {
	private EditText body3_realcode;
	private EditText body2_accountcode;
	private Button checkcode_btn;
	private ImageView checkcode_iv;
	PngResponses response = null;
	Phone2VipCodeRespones p2vipRes = null;
	// 验证码随机数
	private String strRand = "";
	// Length handed to VerifyPicUtil.createCode for strRand; it stays fixed for the life of the
	// screen.
	private final int strRandLen = 40;
	// Points at the latest created screen; it is assigned at the end of onCreate.
	public static GetBackPwdFirstActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_get_back_pwd_first);
		setTitle(R.string.getbackpwd_title);
		response = new PngResponses();
		body3_realcode = (EditText) innerView.findViewById(R.id.body3_realcode);
		body2_accountcode = (EditText) innerView.findViewById(R.id.body2_accountcode);
		checkcode_iv = (ImageView) innerView.findViewById(R.id.checkcode_iv);
		// Made once per creation, so every image refresh and the phone lookup on this screen reuse
		// the same value.
		strRand = VerifyPicUtil.getInstance().createCode(strRandLen);
		initView();
		instance = this;
	}
	

	/**
	 * 获取验证码
	 */
	private void getMathCode() {
		ShowLoading();
		if(response == null){
			response = new PngResponses();
		}
		
		new Thread() {
			@Override
			public void run() {
				super.run();
				synchronized (response) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("strRand", strRand);
					CommonRequest request = new CommonRequest(
							"xlapp/getMathCode/DJEHBSUAAY", params, PngResponses.class);
					try {

						response = (PngResponses) PngHttpApiClient
								.getDefaulRestApiClient().execute(request);
						// A reply with no bitmap sends -1, which shows response.getMsg() in place
						// of an image.
						if (response.getBitmap() != null) {
							mHandler.sendEmptyMessage(1);
						}else{
							mHandler.sendEmptyMessage(-1);
						}
					} catch (HttpApiException e) {
						e.printStackTrace();
						// The exception text travels in msg.obj and is read by case -3 of
						// mHandler.
						mHandler.obtainMessage(-3, e.getMessage()).sendToTarget();
					}
				}
			}
		}.start();
	}

	/**
	 * 根据手机号码和验证码获取会员ID
	 * 
	 */
	private void phone2vipcode() {
		ShowLoading();
		if (p2vipRes == null) {
			p2vipRes = new Phone2VipCodeRespones();
		}

		new Thread() {
			@Override
			public void run() {
				super.run();
				synchronized (p2vipRes) {
					Map<String, String> params = new HashMap<String, String>();
					// Both fields are read on the worker thread when the request is built, so the
					// values sent are those on screen when the thread runs.
					params.put("phone", body2_accountcode.getText().toString()
							.toLowerCase());
					params.put("strRand", strRand);
					params.put("code", body3_realcode.getText().toString()
							.toLowerCase());

					CommonRequest request = new CommonRequest(
							"xlapp/phone2vipcode/DJEHBSUAAY", params,
							Phone2VipCodeRespones.class);
					try {
						p2vipRes = (Phone2VipCodeRespones) DefaultHttpApiClient
								.getDefaulRestApiClient().execute(request);
						// Only an error value of "0" counts as success; any other value sends -2,
						// which shows p2vipRes.getMsg().
						if (p2vipRes.getError().equals("0")) {
							mHandler.sendEmptyMessage(2);
						} else {
							mHandler.sendEmptyMessage(-2);
						}
					} catch (HttpApiException e) {
						e.printStackTrace();
						mHandler.obtainMessage(-3, e.getMessage()).sendToTarget();
					}
				}
			}
		}.start();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from the next step without a result also fetches a
		// fresh image.
		getMathCode();
	}

	private void initView() {
		innerView.findViewById(R.id.checkcode_iv).setOnClickListener(this);
		innerView.findViewById(R.id.next_btn).setOnClickListener(this);
		innerView.findViewById(R.id.checkcode_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.checkcode_iv:
			getMathCode();
			break;
		case R.id.checkcode_btn:
			getMathCode();
			break;
		// Checks run in order: empty phone, empty code, then phone format; the first failure shows
		// its message and no request is sent.
		case R.id.next_btn:
			String yyyzm = body3_realcode.getText().toString().toLowerCase();
			String phone = body2_accountcode.getText().toString().toLowerCase();
			
			if(StringUtils.isEmpty(phone)){
				showMsg(R.string.getbackpwd_input_phone);
				return;
			}
			
			if(StringUtils.isEmpty(yyyzm)){
				showMsg(R.string.common_qsryzm);
				return;
			}
			if (!CommonUtil.isMobileNO(phone)) {
				showMsg(R.string.getbackpwd_input_phone_right);
				return;
			}
			
			phone2vipcode();
			break;
		}
	}


	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Every message ends the loading view first, whatever result it carries.
			hideLoading();
			switch (msg.what) {
			case 1:
				checkcode_iv.setImageBitmap(response.getBitmap());
				break;
			case -1:
				Toast.makeText(GetBackPwdFirstActivity.this,
						response.getMsg(), Toast.LENGTH_LONG).show();
				break;
			case 2:
					// Request code 10002 is matched in onActivityResult below.
					Intent intent = new Intent();
					intent.setClass(GetBackPwdFirstActivity.this,GetBackPwdSecondActivity.class);
					intent.putExtra("phone", body2_accountcode.getText().toString().toLowerCase());
					intent.putExtra("strRand", strRand);
					startActivityForResult(intent, 10002);
				break;
			case -2:
				Toast.makeText(GetBackPwdFirstActivity.this,
						p2vipRes.getMsg(), Toast.LENGTH_LONG).show();
				break;
			case -3:
				Toast.makeText(GetBackPwdFirstActivity.this,
						(String) msg.obj, Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the second step is forwarded; any other result leaves this screen
		// open with its inputs.
		if (requestCode == 10002
				&& resultCode == RESULT_OK) {
			final Intent intent = new Intent();
			Bundle bd = new Bundle();
			bd.putString("headerkey", data.getStringExtra("headerkey"));
			bd.putString("token", data.getStringExtra("token"));
			intent.putExtras(bd);
			setResult(RESULT_OK, intent);
			finish();
		}
	}


}
