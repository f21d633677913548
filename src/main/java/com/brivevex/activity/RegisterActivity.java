/*
 * Registers a new member. It loads the store list when the screen opens and lets the user pick a
 * store from a dialog. It checks the form fields, then posts the registration from a background
 * thread. mHandler receives the server results on the UI thread. On success it stores the returned
 * HeaderKey and Token, returns RESULT_OK and closes; on failure it shows the message and
 * re-enables the code button. When the caller passes a phone number (with a code), those fields
 * are prefilled and locked, and the request is tagged as a phone registration.
 */
package com.brivevex.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivevex.R;
import com.brivevex.adapter.CommonDialogAdapter;
import com.brivevex.application.MyApplication;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.CommonData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.RegistResponse;
import com.brivevex.progressbar.CommonDialog;
import com.brivevex.util.CommonUtil;
import com.brivevex.util.GetVerificationCodeUtil;
import com.brivevex.util.SharedPreferencesUtil;
import com.brivevex.util.StringUtils;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class RegisterActivity extends BaseMainActivity implements
		View.OnClickListener, CommonDialog.BtnClick {
	private EditText username_et;
	private EditText carnum_et;
	private TextView storename_tv;
	private EditText phonenum_et;
	private EditText checkcode_et;
	private EditText password_et;

	private EditText confirmpassword_et;

	private Button checkcode_btn;
	private Button regist_btn;
	private ImageView xy_btn;

	private CommonDialog commonDialog;
	private CommonDialogAdapter commonDialogAdapter;

	private Context mContext;
	RegistResponse response = null;
	private List<CommonData> storeList;
	private GetVerificationCodeUtil getVerificationCodeUtil;
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_register);
		setTitle(R.string.title_regist);
		mContext = this;
		response = new RegistResponse();

		username_et = (EditText) innerView.findViewById(R.id.username_et);
		carnum_et = (EditText) innerView.findViewById(R.id.carnum_et);
		storename_tv = (TextView) innerView.findViewById(R.id.storename_tv);
		phonenum_et = (EditText) innerView.findViewById(R.id.phonenum_et);
		checkcode_et = (EditText) innerView.findViewById(R.id.checkcode_et);
		password_et = (EditText) innerView.findViewById(R.id.password_et);

		confirmpassword_et = (EditText) innerView
				.findViewById(R.id.confirmpassword_et);

		checkcode_btn = (Button) innerView.findViewById(R.id.checkcode_btn);
		regist_btn = (Button) innerView.findViewById(R.id.regist_btn);
		xy_btn = (ImageView) innerView.findViewById(R.id.xy_btn);
		storename_tv.setOnClickListener(this);
		checkcode_btn.setOnClickListener(this);
		regist_btn.setOnClickListener(this);

		// 设置协议按钮选中状态
		xy_btn.setSelected(true);
		// 会员注册协议点击事件
		innerView.findViewById(R.id.xy_tv).setOnClickListener(this);

		getVerificationCodeUtil = new GetVerificationCodeUtil();
		getVerificationCodeUtil.setParameter(this, checkcode_btn);// 设置一些验证码获取的相关参数
		// When a phone extra is present, the phone and code arrive already filled in, so the code
		// button is hidden and both fields cannot take focus.
		phone = getIntent().getStringExtra("phone");
		String code = getIntent().getStringExtra("code");
		if (StringUtils.isNotEmpty(phone)) {
			phonenum_et.setText(phone);
			checkcode_et.setText(code);
			checkcode_btn.setVisibility(View.GONE);
			phonenum_et.setFocusable(false);
			checkcode_et.setFocusable(false);
		}
		queryData();
	}

	/**
	 * what 0 keeps the loaded store list, -1 shows the message held in response, 3 completes
	 * registration, and -2 resets the verification code button.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:// 更新主UI
				hideLoading();
				storeList = response.getData();
				break;
			case -1:
				hideLoading();
				Toast.makeText(RegisterActivity.this, response.getMsg(),
						Toast.LENGTH_LONG).show();
				break;
			case 3:// 注册成功
				// Clears the temporary registration key and token by writing empty strings, then
				// stores the login HeaderKey and Token from the registration reply.
				SharedPreferencesUtil.saveObject("regist_headerkey", "");
				SharedPreferencesUtil.saveObject("regist_token", "");
				SharedPreferencesUtil.saveObject("HeaderKey",
						response.getHeaderKey());
				SharedPreferencesUtil.saveObject("Token",
						response.getToken());
				RegisterActivity.this.setResult(RESULT_OK);
				RegisterActivity.this.hideLoading();
				RegisterActivity.this.showMsg(R.string.retister_ressuccess);
				RegisterActivity.this.finish();
				break;
			case -2:// 重置验证码获取button
				getVerificationCodeUtil.resetButton();
			}
		};
	};

	/**
	 * Fetches the list of stores offered in the store picker; until it succeeds storeList stays
	 * null and the picker does not open.
	 */
	protected void queryData() {
		ShowLoading();
		if (response == null) {
			response = new RegistResponse();
		}
		new Thread() {

			@Override
			public void run() {
				super.run();
				synchronized (response) {
					Map<String, String> params = new HashMap<String, String>();

					CommonRequest commonRequest = new CommonRequest(
							"xlmembercard/GetComList/DJEHBSUAAY", params,
							RegistResponse.class);
					try {
						response = (RegistResponse) DefaultHttpApiClient
								.getDefaulRestApiClient().execute(
										commonRequest);
						if (response.getError().equals("0")) {
							mHandler.sendEmptyMessage(0);
						} else {
							mHandler.sendEmptyMessage(-1);
						}
					} catch (HttpApiException e) {
						e.printStackTrace();
						// Puts the exception text on the response object so the -1 handler can
						// show it the same way as a server message.
						response.setMsg(e.getMessage());
						mHandler.sendEmptyMessage(-1);
					}
				}
			}
		}.start();
	}

	protected void regist() {
		ShowLoading();
		if (response == null) {
			response = new RegistResponse();
		}
		new Thread() {

			@Override
			public void run() {
				super.run();
				synchronized (response) {
					String randStr = "";
					SecureRandom r = new SecureRandom();
					// Builds six random decimal digits as a string, so leading zeros are kept;
					// e.g. draws 0,4,8,2,1,3 give "048213", sent as info[password_rand].
					for (int i = 0; i < 6; i++) {
						randStr += String.valueOf(r.nextInt(10));
					}
					Map<String, String> params = new HashMap<String, String>();
					params.put("info[name]",
							username_et.getText().toString());
					// The tag holds the comCode set in onConfirm; save checks that it is non-null
					// before this runs.
					params.put("info[comcode]", storename_tv.getTag()
							.toString());
					params.put("info[phone]",
							phonenum_et.getText().toString());
					params.put("info[code]", checkcode_et.getText()
							.toString());
					params.put("info[password_rand]", randStr);
					// Tells the server the client platform and app version code, e.g. "android:"
					// followed by the version code.
					params.put("apifrom", "android:"
							+ CommonUtil.getVersionCode());
					// Marks the request as a phone registration only when the screen was opened
					// with a phone number.
					if (StringUtils.isNotEmpty(phone)) {
						params.put("info[type]", "phone");
					}

					CommonRequest commonRequest = new CommonRequest(
							"xl_reg/Reg/DJEHBSUAAY", params, RegistResponse.class);
					try {
						response = (RegistResponse) DefaultHttpApiClient
								.getDefaulRestApiClient().execute(
										commonRequest);
						if (response.getError().equals("0")) {
							mHandler.sendEmptyMessage(3);
						} else {
							// Failure sends two messages in order: the first shows the error
							// toast, the second resets the code button so a new code can be
							// requested.
							mHandler.sendEmptyMessage(-1);
							mHandler.sendEmptyMessage(-2);
						}
					} catch (Exception e) {
						e.printStackTrace();
						response.setMsg(e.getMessage());
						mHandler.sendEmptyMessage(-1);
						mHandler.sendEmptyMessage(-2);
					}
				}
			}
		}.start();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.storename_tv:
			// Taps before the store list has loaded are ignored.
			if (storeList == null) {
				return;
			}
			commonDialog = new CommonDialog(mContext, R.style.es_yygl);
			commonDialog.show();
			commonDialogAdapter = new CommonDialogAdapter(mContext);
			commonDialogAdapter.setData(storeList);
			commonDialogAdapter.notifyDataSetChanged();
			commonDialog.setAdapter(commonDialogAdapter);
			commonDialog.setBtnVisibility(View.VISIBLE);
			// The dialog calls onConfirm on this activity when its button is pressed.
			commonDialog.setBtnClick(this);
			commonDialog.setTitle(getResources().getString(
					R.string.retister_title1));
			break;
		case R.id.checkcode_btn:// 获取验证码
			getVerificationCodeUtil.getVerificationCode(phonenum_et
					.getText().toString(), "reg");// 获取验证码
			break;
		case R.id.regist_btn:// 注册
			save();
			break;
		case R.id.xy_tv:// 会员注册协议
			Intent webViewIntent = new Intent();
			webViewIntent.setClass(mContext, WebviewNormalActivity.class);
			webViewIntent.putExtra("title", getResources().getString(
					R.string.member_set_zcxy));
			webViewIntent.putExtra("url", MyApplication.getIns()
					.getWebviewUrl("zt/static_html/xlreg.html"));
			// Opens the registration agreement page in the in-app web view with its title, using
			// request code 121.
			startActivityForResult(webViewIntent, 121);
			break;
		}

	}

	/**
	 * Checks the fields in a fixed order and stops at the first failure with its message:
	 * non-empty name, a chosen store, a phone number accepted by isMobileNO, and a code of at
	 * least 6 characters (a 5-digit code stops here). Only when all pass does regist run.
	 */
	private void save() {
		if (username_et.getText().toString().equals("")) {
			showMsg(R.string.retister_input_username);
			return;
		}
		if (storename_tv.getTag() == null) {
			showMsg(R.string.retister_input_choicestore);
			return;
		}

		if (!CommonUtil.isMobileNO(phonenum_et.getText().toString())) {
			showMsg(R.string.retister_input_phone_right);
			return;
		}
		if (checkcode_et.getText().length() < 6) {
			showMsg(R.string.common_yzmbz6w);
			return;
		}
		regist();
	}

	@Override
	public void onConfirm() {
		// The adapter returns the store picked in the dialog, or null if none was picked, in which
		// case the current choice stays.
		CommonData selectedStore = commonDialogAdapter.getCommonData();
		if (selectedStore != null) {
			storename_tv.setText(selectedStore.getComName());
			// The comCode stored as the tag is what save checks and what regist sends as
			// info[comcode].
			storename_tv.setTag(selectedStore.getComCode());
		}
	}

}
