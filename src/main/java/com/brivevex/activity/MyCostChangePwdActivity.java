/*
 * Changes a card's payment password. It shows the card number passed in by the caller and the
 * phone number of the stored member record. The user can request an SMS code through
 * GetVerificationCodeUtil, then submit. onClick checks the fields in a fixed order and stops at
 * the first failure with a message; only when all pass does updatePwd send the change on a
 * background thread. mHandler then either closes the screen on success (3) or shows the error and
 * resets the code button (-1 then -2).
 */
package com.brivevex.activity;

import android.annotation.SuppressLint;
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

/**
 * Suppresses the lint warning raised for the anonymous Handler subclass below.
 */
@SuppressLint("HandlerLeak")
public class MyCostChangePwdActivity extends BaseMainActivity implements View.OnClickListener {
	private TextView cardnum_tv;
	private String cardnum;
	private TextView phone_tv;
	private Button checkcode_btn;

	private EditText newpassword_et;//新密码
	private EditText oldpassword_et;//原密码
	private EditText confirmnewpassword_et;//确认新密码
	private EditText checkcode_et;
	private GetVerificationCodeUtil getVerificationCodeUtil;

	private UserData userdata;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_my_cost_change_pwd);
		setTitle(R.string.walle_xgmm);
		 // onCreate dereferences this right away for the phone text, so the screen expects a
		 // UserData object stored under "memberinfo".
		 userdata=(UserData) SharedPreferencesUtil.getObject("memberinfo");
		cardnum_tv = (TextView) innerView.findViewById(R.id.cardnum_tv);
		phone_tv = (TextView) innerView.findViewById(R.id.phone_tv);
		oldpassword_et = (EditText) innerView.findViewById(R.id.oldpassword_et);
		newpassword_et = (EditText) innerView.findViewById(R.id.newpassword_et);
		confirmnewpassword_et = (EditText) innerView.findViewById(R.id.confirmnewpassword_et);
		checkcode_et = (EditText) innerView.findViewById(R.id.checkcode_et);
		
		checkcode_btn = (Button) innerView.findViewById(R.id.checkcode_btn);
		checkcode_btn.setOnClickListener(this);

		innerView.findViewById(R.id.changepwd_btn).setOnClickListener(this);
		getVerificationCodeUtil = new GetVerificationCodeUtil();
		// The util gets this activity and the code button so it can change that button's state;
		// resetButton later restores it.
		getVerificationCodeUtil.setParameter(MyCostChangePwdActivity.this, checkcode_btn);
	
		// Set by MyCostActivity from the card number in its loaded data.
		cardnum = getIntent().getStringExtra("cardnum");
		cardnum_tv.setText(cardnum);
		phone_tv.setText(userdata.getPhone());

	}

	
	RegistResponse response = null;

	

	/**
	 * Sends the card number, SMS code, old password and both new-password fields to the server.
	 * Success posts 3; a server error or HttpApiException posts -1 and then -2.
	 */
	protected void updatePwd() {
		ShowLoading();
		if (emptyResponse == null) {
			emptyResponse = new EmptyResponse();
		}
		new Thread() {
			public void run() {
				super.run();
				synchronized (emptyResponse) {
					Map<String, String> parameterValues = new HashMap<String, String>();
					parameterValues.put("cardcode", cardnum);
					parameterValues.put("code", checkcode_et.getText().toString());
					parameterValues.put("oldpasswd", oldpassword_et.getText().toString());
					
					parameterValues.put("newpasswd", newpassword_et.getText().toString());
					parameterValues.put("new2passwd", confirmnewpassword_et.getText().toString());
					CommonRequest request = new CommonRequest("xlmembercard/modPayPass/DJEHBSUAAY", parameterValues, EmptyResponse.class);
					try {
						emptyResponse = (EmptyResponse) DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
						// An error field equal to "0" is success; any other value is treated as a
						// failure with its message shown.
						if (emptyResponse.getError().equals("0")) {
							// 执行成功
							mHandler.sendEmptyMessage(3);
						} else {
							errorMsg = emptyResponse.getMsg();
							mHandler.sendEmptyMessage(-1);
							// Messages are handled in order, so the error is shown first and the
							// code button is reset after it. Both messages hide the loading
							// indicator.
							mHandler.sendEmptyMessage(-2);
						}
					} catch (HttpApiException e) {
						e.printStackTrace();
						errorMsg = e.getMessage();
						mHandler.sendEmptyMessage(-1);
						mHandler.sendEmptyMessage(-2);
					}

				}
			};
		}.start();
	}
	/**
	 * Requests an SMS code for the stored phone with type "forget". It posts 1 on success or -1
	 * otherwise; any exception is only printed.
	 */
	protected void getValCode() {
		ShowLoading();
		if (response == null) {
			response = new RegistResponse();
		}
		new Thread() {
			public void run() {
				super.run();
				synchronized (response) {
					Map<String, String> parameterValues = new HashMap<String, String>();
					parameterValues.put("phone", userdata.getPhone());

					parameterValues.put("type", "forget");
					CommonRequest request = new CommonRequest("send_sms/sendPhoneCode/DJEHBSUAAY", parameterValues, RegistResponse.class);
					try {
						response = (RegistResponse) DefaultHttpApiClient.getDefaulRestApiClient().execute(request);

						if (response.getError().equals("0")) {
							// 执行成功
							mHandler.sendEmptyMessage(1);
						} else {
							mHandler.sendEmptyMessage(-1);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			};
		}.start();
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			hideLoading();
			switch (msg.what) {
			case -1:
				showMsg(errorMsg);
				
				break;
			
			case 3:
				// The screen is finished and then the success message is shown.
				MyCostChangePwdActivity.this.finish();
				showMsg(R.string.common_xgcg);
				break;
			case -2://重置验证码按钮
				
				getVerificationCodeUtil.resetButton();
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.checkcode_btn:
			// Uses the same phone and "forget" type as getValCode, but goes through the util so
			// the button's state is managed in one place.
			getVerificationCodeUtil.getVerificationCode(userdata.getPhone(), "forget");
			break;

		case R.id.changepwd_btn:
			// Checks run in this order: old password not empty, new password at least 6
			// characters, new password not empty, confirmation not empty, confirmation different
			// from the old password, new equal to confirmation, code at least 6 characters. For
			// example, a new password "12345" has length 5 and is rejected with common_qsr6wmm.
			if (StringUtils.isEmpty(oldpassword_et.getText().toString())) {
				showMsg(R.string.common_srysmm);
				return;
			}
			
			if (newpassword_et.getText().length()<6) {
				showMsg(R.string.common_qsr6wmm);
				return;
			}
			
			if (StringUtils.isEmpty(newpassword_et.getText().toString())) {
				showMsg(R.string.common_qsrxmm);
				return;
			}
			if (newpassword_et.getText().length()<6) {
				showMsg(R.string.common_qsr6wmm);
				return;
			}
			
			
			if (StringUtils.isEmpty(confirmnewpassword_et.getText().toString())) {
				showMsg(R.string.common_qsrqrmm);
				return;
			}
			
			// The next check requires new to equal confirmation, so this check also keeps the new
			// password from matching the old one. For example, old, new and confirmation all
			// "abc123" stop here with common_xjmmbnxt.
			if (confirmnewpassword_et.getText().toString().equals(oldpassword_et.getText().toString())) {
				showMsg(R.string.common_xjmmbnxt);
				return;
			}
			
			if (!newpassword_et.getText().toString().equals(confirmnewpassword_et.getText().toString())) {
				showMsg(R.string.retister_reset_input_password_error);
				return;
			}
			// Only the code's length is checked here, not its content.
			if (checkcode_et.getText().length()<6) {
				showMsg(R.string.common_yzmbz6w);
				return;
			}
			
			
			// Reached only when every check above has passed.
			updatePwd();
			
			break;
		default:
			break;
		}
	}

}
