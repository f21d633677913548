/*
 * Second step of changing the phone: the user types a new number, asks for a "bind" code sent to
 * it, and submits both. updateData posts the number and code to the server from a background
 * thread. mHandler receives 3 on success, -1 with errorMsg on a server error, and -2 to re-enable
 * the code button. Success also updates the cached member record before the screen closes.
 */
package com.brivevex.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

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
public class ChangePhoneSecondActivity extends BaseMainActivity implements
		View.OnClickListener {
	RegistResponse response = null;

	private EditText phonenum_et;

	private EditText checkcode_et;

	private Button checkcode_btn;

	private GetVerificationCodeUtil getVerificationCodeUtil;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.setContent(R.layout.activity_change_phone_second);
		this.setTitle(R.string.member_info_phonenum);
		phonenum_et = (EditText) innerView.findViewById(R.id.phonenum_et);
		checkcode_et = (EditText) innerView.findViewById(R.id.checkcode_et);
		checkcode_btn = (Button) innerView.findViewById(R.id.checkcode_btn);
		innerView.findViewById(R.id.checkcode_btn).setOnClickListener(this);
		innerView.findViewById(R.id.changephone_btn).setOnClickListener(this);
		getVerificationCodeUtil = new GetVerificationCodeUtil();
		getVerificationCodeUtil.setParameter(this, checkcode_btn);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message hides the loading view first, so the paired -1 and -2 messages each
			// call it.
			ChangePhoneSecondActivity.this.hideLoading();
			switch (msg.what) {
			case -2:
				getVerificationCodeUtil.resetButton();
				break;
			// On success, the typed number is written into the cached "memberinfo" as its phone
			// and saved back, so screens that read the cache see it.
			case 3:// 修改成功
				UserData userData = (UserData) SharedPreferencesUtil
						.getObject("memberinfo");
				// The number saved is read from the field again at this point, not kept from the
				// request.
				userData.setPhone(phonenum_et.getText().toString());
				SharedPreferencesUtil.saveObject("memberinfo", userData);
				ChangePhoneSecondActivity.this.finish();
				break;
			case -1:
				// Server errors appear as a long Toast here.
				Toast.makeText(ChangePhoneSecondActivity.this, errorMsg,
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	protected void updateData() {
		this.ShowLoading();
		if (emptyResponse == null) {
			emptyResponse = new EmptyResponse();
		}
		new Thread() {
			public void run() {
				super.run();
				synchronized (emptyResponse) {
					Map<String, String> params = new HashMap<String, String>();

					// The new number is taken from the field as typed, and this screen does no
					// format check on it.
					params.put("phone", phonenum_et.getText().toString());
					params.put("code", checkcode_et.getText().toString());
					CommonRequest request = new CommonRequest(
							"xlapp/memberInfoUpdate/DJEHBSUAAY", params,
							EmptyResponse.class);
					try {
						emptyResponse = (EmptyResponse) DefaultHttpApiClient
								.getDefaulRestApiClient().execute(request);
						if (emptyResponse.getError().equals("0")
								) {// 修改成功
							mHandler.sendEmptyMessage(3);
						} else {
							errorMsg = emptyResponse.getMsg();
							mHandler.sendEmptyMessage(-1);
							mHandler.sendEmptyMessage(-2);
						}
					} catch (HttpApiException e) {
						// A network exception only re-enables the code button; errorMsg is not set
						// and no -1 message is sent, so no text is shown.
						e.printStackTrace();
						mHandler.sendEmptyMessage(-2);
					}
				}
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.checkcode_btn:
			// The typed text is passed as is, with no format check, when the code is requested.
			getVerificationCodeUtil.getVerificationCode(phonenum_et.getText()
					.toString(), "bind");
			break;
		case R.id.changephone_btn:
			if (StringUtils.isEmpty(checkcode_et.getText().toString())) {
				showMsg(R.string.common_qsryzm);
				return;
			}
			// Codes shorter than 6 characters stop here, so updateData only runs with at least 6
			// characters.
			if (checkcode_et.getText().toString().length() < 6) {
				showMsg(R.string.common_yzmbz6w);
				return;
			}

			updateData();
			break;
		default:
			break;
		}
	}

}
