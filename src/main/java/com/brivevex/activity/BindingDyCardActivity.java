/*
 * Shows the member's identity number, card number and phone in masked form and binds a card once a
 * verification code is entered. onCreate wires the views and starts queryUserInfo, whose
 * background thread posts the result to mHandler, and case 0 fills the fields from userinfoData,
 * or from membercardData when that is null. The send-code button requests a code for the phone,
 * and the bind button checks the input before calling bind. bind swaps any field that still shows
 * masked text for the stored raw value before posting. Handler codes are 0 loaded, -1 show
 * errorMsg, -2 re-enable the code button and 3 bound.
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
import com.brivevex.http.model.MembercardData;
import com.brivevex.http.model.UserinfoData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.EmptyResponse;
import com.brivevex.http.response.MemberinfoResponse;
import com.brivevex.http.response.RegistResponse;
import com.brivevex.util.CommonUtil;
import com.brivevex.util.GetVerificationCodeUtil;
import com.brivevex.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class BindingDyCardActivity extends BaseMainActivity implements
		View.OnClickListener {
	RegistResponse response = null;

	private MemberinfoResponse memberinfoResponse;

	private UserinfoData userinfoData;

	private MembercardData membercardData;

	/**
	 * When the FROM_TYPE extra equals this value, a successful bind returns RESULT_OK to the
	 * caller instead of showing a toast.
	 */
	public static final String FROM_TYPE_WEBVIEW = "webview";// 绑定页面开发过来

	public static final String FROM_TYPE = "fromtype";// 从哪开过来

	private GetVerificationCodeUtil getVerificationCodeUtil;

	private TextView username_tv;

	private TextView kahao_et;

	private TextView phone_tv;

	private TextView cardnum_tv;

	private EditText checkcode_et;

	private Button checkcode_btn;

	private String fromtype;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.setContent(R.layout.activity_binding_dy_card);
		this.setTitle(R.string.walle_bd_title);
		username_tv = (TextView) innerView.findViewById(R.id.username_tv);
		phone_tv = (TextView) innerView.findViewById(R.id.phone_tv);
		cardnum_tv = (TextView) innerView.findViewById(R.id.cardnum_tv);
		kahao_et = (TextView) innerView.findViewById(R.id.kahao_et);
		checkcode_et = (EditText) innerView.findViewById(R.id.checkcode_et);
		checkcode_btn = (Button) innerView.findViewById(R.id.checkcode_btn);
		innerView.findViewById(R.id.checkcode_btn).setOnClickListener(this);
		innerView.findViewById(R.id.bind_btn).setOnClickListener(this);
		getVerificationCodeUtil = new GetVerificationCodeUtil();
		getVerificationCodeUtil.setParameter(this, checkcode_btn);
		// The member data starts out null, so both buttons in onClick do nothing until this
		// request succeeds.
		queryUserInfo();// 手动获取会员的个人信息
		closekeyboard();

	}

	public void queryUserInfo() {
		this.ShowLoading();
		if (memberinfoResponse == null) {
			memberinfoResponse = new MemberinfoResponse();
		}
		new Thread() {
			public void run() {
				super.run();
				// Locks on the current response object while the request runs, then replaces the
				// field with the parsed reply read later by case 0.
				synchronized (memberinfoResponse) {
					Map<String, String> params = new HashMap<String, String>();
					CommonRequest request = new CommonRequest(
							"xlclerk/fetchMemberInfo/DJEHBSUAAY", params,
							MemberinfoResponse.class);
					try {
						memberinfoResponse = (MemberinfoResponse) DefaultHttpApiClient
								.getDefaulRestApiClient().execute(request);
						// Any error value other than "0" sends the server's msg to the UI thread
						// through errorMsg and code -1.
						if (memberinfoResponse.getError().equals("0")
								) {// 会员信息获取成功
							mHandler.sendEmptyMessage(0);
						} else {
							errorMsg = memberinfoResponse.getMsg();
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

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the UI thread, and every message ends with hideLoading, including the -2
			// that follows a -1.
			switch (msg.what) {
			case 0:// 会员信息获取成功
				userinfoData = memberinfoResponse.getUserinfo();
				membercardData = memberinfoResponse.getUserplus();
				String cardid = "";
				String cardNum = "";
				String phoneNum = "";

				// userinfoData takes priority, and membercardData is used only when userinfoData
				// is null, with the same order kept in bind and onClick.
				if (userinfoData != null) {
					cardid = userinfoData.getCard_id();
					cardNum = userinfoData.getCard_num();
					phoneNum = userinfoData.getCard_phone();
				} else if (membercardData != null){
					cardid = membercardData.getIdcard();
					cardNum = membercardData.getVipcode();
					phoneNum = membercardData.getPhone();
				}
				
				
				// Identity numbers of 10 characters or fewer are blanked; an 18-character value
				// ABCDEFGHIJKLMNOPQR shows as ABC, then 11 stars, then OPQR.
				if (StringUtils.isNotEmpty(cardid) && cardid.length() > 10) {
					cardid = cardid.substring(0, 3) + "***********"
							+ cardid.substring(cardid.length() - 4, cardid.length());
				} else {
					cardid = "";
				}
				if (StringUtils.isNotEmpty(cardNum)) {
					// Keeps the first 3 and last 4 characters around a fixed run of 11 stars;
					// a card number shorter than 4 characters is shown as it is.
					if (cardNum.length() >= 4) {
						cardNum = cardNum.substring(0, 3) + "***********"
								+ cardNum.substring(cardNum.length() - 4, cardNum.length());
					}
				} else {
					cardNum = "";
				}
				
				// Keeps the first 3 and last 4 digits, so 12345678901 shows as 123****8901.
				if (StringUtils.isNotEmpty(phoneNum)) {
					phoneNum = phoneNum.substring(0, 3) + "****"
							+ phoneNum.substring(phoneNum.length() - 4, phoneNum.length());
				} else {
					phoneNum = "";
				}
				
				if (userinfoData != null) {
					username_tv.setText(userinfoData.getCard_name());
				} else if (membercardData != null){
					username_tv.setText(membercardData.getName());
				}
				phone_tv.setText(phoneNum);
				cardnum_tv.setText(cardid);
				kahao_et.setText(cardNum);
				// fromtype is read only after a successful load, which is also what enables the
				// bind button.
				fromtype = getIntent().getStringExtra(FROM_TYPE);
				break;
			case -1:
				showMsg(errorMsg);
				break;
			case -2:// 重发验证码，解冻发送按钮
				getVerificationCodeUtil.resetButton();
				break;

			case 3:// 绑定成功了
				// Opened with the webview type, the screen closes silently with RESULT_OK;
				// otherwise it closes and shows the success string.
				if (StringUtils.isNotEmpty(fromtype)
						&& fromtype.equals(FROM_TYPE_WEBVIEW)) {
					setResult(RESULT_OK);
					finish();
				} else {
					BindingDyCardActivity.this.finish();
					showMsg(R.string.walle_bdcg);
				}

				break;
			default:
				break;
			}
			hideLoading();
		}
	};

	protected void bind() {
		this.ShowLoading();
		if (emptyResponse == null) {
			emptyResponse = new EmptyResponse();
		}
		new Thread() {
			public void run() {
				super.run();
				synchronized (emptyResponse) {
					Map<String, String> params = new HashMap<String, String>();

					// cardnum_tv holds the masked identity number and kahao_et the masked card
					// number.
					String idnum = cardnum_tv.getText().toString();
					String kahaoStr = kahao_et.getText().toString();
					
					// 这里注意哦，防止用户改动界面的
					if(userinfoData != null){
						// The phone sent is always the stored value, never the text shown on
						// screen.
						params.put("phone", userinfoData.getCard_phone());
					} else if(membercardData != null){
						params.put("phone", membercardData.getPhone());
					}
					
					
					// Text that still contains "**" is the masked display, so the raw stored
					// number is sent instead. A blanked short identity number has no stars, so the
					// empty text is sent.
					if (idnum.indexOf("**") >= 0) {// 如果里面包含有***，就是在用以前的身份证号码
						if(userinfoData != null){
							params.put("idcode", userinfoData.getCard_id());// 身份证号码
						} else if(membercardData != null){
							params.put("idcode", membercardData.getIdcard());
						}
					} else {
						params.put("idcode", idnum);// 身份证号码
					}
					if (kahaoStr.indexOf("**") >= 0) {// 如果里面包含有***，就是在用以前的卡号
						if(userinfoData != null){
							params.put("cardcode", userinfoData.getCard_num());
						} else if(membercardData != null){
							params.put("cardcode", membercardData.getVipcode());
						}
						
					} else {
						params.put("cardcode", kahaoStr);
					}
					params.put("username", username_tv.getText().toString());
					params.put("code", checkcode_et.getText().toString());
					CommonRequest request = new CommonRequest(
							"xl_balance/bind/DJEHBSUAAY", params,
							EmptyResponse.class);
					try {
						emptyResponse = (EmptyResponse) DefaultHttpApiClient
								.getDefaulRestApiClient().execute(request);
						if (emptyResponse.getError().equals("0")
								) {// 绑定成功
							mHandler.sendEmptyMessage(3);
						} else {
							errorMsg = emptyResponse.getMsg();
							mHandler.sendEmptyMessage(-1);
							// After showing the error, the code button is re-enabled so a new code
							// can be requested.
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
		switch (v.getId()) {
		case R.id.checkcode_btn:
			if(userinfoData == null && membercardData == null){
				return;
			}
			String phone = "";
			if(userinfoData != null){
				phone = userinfoData.getCard_phone();
			} else if(membercardData != null){
				phone = membercardData.getPhone();
			}
			// A phone field still showing "**" means the stored number is used; any other text
			// must pass isMobileNO and is sent as typed.
			if (phone_tv.getText().toString().indexOf("**") >= 0) {// 如果里面包含有***，就是在用以前的手机号
				getVerificationCodeUtil.getVerificationCode(phone, "bind");
			} else {
				if (!CommonUtil.isMobileNO(phone_tv.getText().toString())) {
					showMsg(R.string.common_qsrzqsjhm);
					return;
				} else {
					getVerificationCodeUtil.getVerificationCode(phone_tv
							.getText().toString(), "bind");
				}
			}
			break;

		case R.id.bind_btn:
			if(userinfoData == null && membercardData == null){
				return;
			}
			// Codes shorter than 6 characters are rejected before any request is made.
			if (checkcode_et.getText().length() < 6) {
				showMsg(R.string.common_yzmbz6w);
				return;
			}
			String ph = phone_tv.getText().toString();
			cardnum_tv.getText().toString();
			// The phone check passes if the text contains a star (still masked) or is a valid
			// mobile number.
			if (!(ph.indexOf("*") != -1 || CommonUtil.isMobileNO(ph))) {// 验证手机号码
				showMsg(R.string.common_qsrzqsjhm);
				return;
			}
			bind();
			break;
		default:
			break;
		}
	}

}
