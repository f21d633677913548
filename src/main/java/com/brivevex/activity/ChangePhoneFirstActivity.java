/*
 * First step of changing the member's phone: proves ownership of the current number before moving
 * on. onCreate reads the cached "memberinfo" UserData and shows its phone. The code button
 * requests an "unbind" code for that number. checkCode posts the number and the typed code from a
 * background thread. On success, mHandler opens ChangePhoneSecondActivity and closes this screen.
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
import android.widget.TextView;

import com.brivevex.R;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.UserData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.EmptyResponse;
import com.brivevex.http.response.RegistResponse;
import com.brivevex.util.GetVerificationCodeUtil;
import com.brivevex.util.SharedPreferencesUtil;
import com.brivevex.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class ChangePhoneFirstActivity extends BaseMainActivity implements
		View.OnClickListener {
	RegistResponse response = null;

	private UserData userdata;

	private GetVerificationCodeUtil getVerificationCodeUtil;

	private Button checkcode_btn;

	private EditText checkcode_et;

	private TextView phone_tv;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.setContent(R.layout.activity_change_phone_first);
		this.setTitle(R.string.member_info_phonenum);
		checkcode_btn = (Button) innerView.findViewById(R.id.checkcode_btn);
		checkcode_et = (EditText) innerView.findViewById(R.id.checkcode_et);
		phone_tv = (TextView) innerView.findViewById(R.id.phone_tv);
		innerView.findViewById(R.id.checkcode_btn).setOnClickListener(this);
		innerView.findViewById(R.id.changephone_btn).setOnClickListener(this);
		getVerificationCodeUtil = new GetVerificationCodeUtil();
		getVerificationCodeUtil.setParameter(this, checkcode_btn);
		// If no member is cached, userdata stays null and onClick ignores every click.
		userdata = (UserData) SharedPreferencesUtil
				.getObject("memberinfo");

		if (userdata != null) {
			phone_tv.setText(userdata.getPhone());
		}

	}

	/**
	 * hideLoading runs before each case, so the spinner started in checkCode always clears.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			hideLoading();
			switch (msg.what) {
			case 3:// 验证成功，跳转到下一个页面
				Intent intent = new Intent(ChangePhoneFirstActivity.this,
						ChangePhoneSecondActivity.class);
				// finish right after starting the second step removes this screen from the back
				// stack.
				ChangePhoneFirstActivity.this.startActivityForResult(intent,
						121);
				ChangePhoneFirstActivity.this.finish();
				break;
			case -1:
				showMsg(errorMsg);

				break;
			case -2:
				getVerificationCodeUtil.resetButton();
				break;
			default:
				break;
			}
		}
	};

	protected void checkCode() {
		this.ShowLoading();
		if (emptyResponse == null) {
			emptyResponse = new EmptyResponse();
		}
		new Thread() {
			public void run() {
				super.run();
				synchronized (emptyResponse) {
					Map<String, String> params = new HashMap<String, String>();
					// The phone comes from the cached member, not from the text view.
					params.put("phone", userdata.getPhone());
					params.put("code", checkcode_et.getText().toString());
					CommonRequest request = new CommonRequest(
							"xlapp/verifyUnbindPhone/DJEHBSUAAY", params,
							EmptyResponse.class);
					try {
						emptyResponse = (EmptyResponse) DefaultHttpApiClient
								.getDefaulRestApiClient().execute(request);
						if (emptyResponse.getError().equals("0")
								) {// 验证成功
							mHandler.sendEmptyMessage(3);
						} else {
							errorMsg = emptyResponse.getMsg();
							mHandler.sendEmptyMessage(-1);
							// A failed check shows the message, then re-enables the code button
							// for another try.
							mHandler.sendEmptyMessage(-2);
						}
					} catch (HttpApiException e) {
						e.printStackTrace();
						errorMsg = e.getMessage();
						mHandler.sendEmptyMessage(-1);
						mHandler.sendEmptyMessage(-2);
					}
				}
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		// This guard also protects checkCode, which reads userdata.getPhone() on its thread.
		if (userdata == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.checkcode_btn:
			getVerificationCodeUtil
					.getVerificationCode(userdata.getPhone(), "unbind");
			break;
		case R.id.changephone_btn:// 验证完成

			// An empty code and a code shorter than 6 characters get different messages; only 6 or
			// more characters reach checkCode.
			if (StringUtils.isEmpty(checkcode_et.getText().toString())) {
				showMsg(R.string.common_qsryzm);
				return;
			}
			if (checkcode_et.getText().toString().length() < 6) {
				showMsg(R.string.common_yzmbz6w);
				return;
			}
			checkCode();
			break;
		default:
			break;
		}
	}

}
