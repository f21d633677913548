/*
 * Lets a member open payment by entering an identity number, card number, SMS code and a payment
 * password twice, then submits them on a background thread and reports back through a Handler.
 * initView loads the member record stored under "memberinfo" in shared preferences and pre-fills
 * masked copies of its values. onClick validates the fields before calling open(). open() sends
 * the stored unmasked value for any field that still holds "**". mHandler then hides the loading
 * view and either leaves the screen on success or shows errorMsg and resets the code button.
 */
package com.brivevex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brivevex.R;
import com.brivevex.application.MyApplication;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.UserData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.EmptyResponse;
import com.brivevex.util.GetVerificationCodeUtil;
import com.brivevex.util.SharedPreferencesUtil;
import com.brivevex.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 开通支付
 */
@SuppressLint("HandlerLeak")
public class OpenPaymentActivity extends BaseMainActivity implements OnClickListener {
	private TextView username_tv,xy_link_tv,phone_et;
	private EditText identity_no_tv,cardno_tv,yzm_et,paymentpass1_et,paymentpass2_et;
	private Button checkcode_btn,openpayment_btn;
	private String fromtype;
	private UserData userdata;
	private GetVerificationCodeUtil getVerificationCodeUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_openpayment);
		setTitle(R.string.openpayment_title);
		initView();
		initButton();
	}
	
	private void initButton() {
		checkcode_btn = (Button) innerView.findViewById(R.id.checkcode_btn);
		openpayment_btn = (Button) innerView.findViewById(R.id.openpayment_btn);
		
		checkcode_btn.setOnClickListener(this);
		openpayment_btn.setOnClickListener(this);
		
		getVerificationCodeUtil = new GetVerificationCodeUtil();
	    getVerificationCodeUtil.setParameter(this, checkcode_btn);
	}
	
	private void initView() {
		username_tv = (TextView) innerView.findViewById(R.id.username_tv);
		identity_no_tv = (EditText) innerView.findViewById(R.id.identity_no_tv);
		cardno_tv = (EditText) innerView.findViewById(R.id.cardno_tv);
		xy_link_tv = (TextView) innerView.findViewById(R.id.xy_link_tv);
		phone_et = (TextView) innerView.findViewById(R.id.phone_et);
		yzm_et = (EditText) innerView.findViewById(R.id.yzm_et);
		paymentpass1_et = (EditText) innerView.findViewById(R.id.paymentpass1_et);
		paymentpass2_et = (EditText) innerView.findViewById(R.id.paymentpass2_et);
		
		
		xy_link_tv.setOnClickListener(this);
		
		// The member record is read once here and reused later by onClick for the phone number and
		// by open() for the unmasked identity and card values.
		userdata =(UserData) SharedPreferencesUtil.getObject("memberinfo");
		String idcard = userdata.getMembercardData().getIdcard();
		String vipcode = userdata.getMembercardData().getVipcode();
		String phone = userdata.getMembercardData().getPhone();
		// An identity number keeps its first 3 and last 4 characters, so "123456789012345678"
		// becomes "123***********5678". Values of 10 characters or fewer are blanked, so the user
		// has to type them.
		if (StringUtils.isNotEmpty(idcard)&& idcard.length()>10) {
			idcard = idcard.substring(0, 3)+"***********"+idcard.substring(idcard.length()-4, idcard.length());
		} else {
			idcard = "";
		}
		// A card number of at least 4 characters is masked the same way: "12345678" becomes
		// "123***********5678". A non-empty value shorter than 4 is shown unchanged.
		if (StringUtils.isNotEmpty(vipcode) && vipcode.length()>=4) {
			vipcode = vipcode.substring(0, 3)+"***********"+vipcode.substring(vipcode.length()-4, vipcode.length());
		} else if (StringUtils.isEmpty(vipcode)) {
			vipcode = "";
		}
		// A phone number such as "12345678901" is shown as "123****8901". Empty values and values
		// shorter than 4 characters are shown as "".
		phone = (StringUtils.isNotEmpty(phone) && phone.length()>=4) ? phone.substring(0, 3)+"****"+phone.substring(phone.length()-4, phone.length()) : "";
		username_tv.setText(userdata.getUsername());
		identity_no_tv.setText(idcard);
		cardno_tv.setText(vipcode);
		phone_et.setText(phone);
		
		// fromtype is read by mHandler on success. The value FROM_TYPE_WEBVIEW makes the screen
		// return a result instead of opening the success screen.
		fromtype = getIntent().getStringExtra(OpenPaymentActivity.FROM_TYPE);
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.checkcode_btn:
			//验证码
			getVerificationCodeUtil.getVerificationCode(userdata.getMembercardData().getPhone(),"openpay");
			break;
		case R.id.openpayment_btn:
			if (StringUtils.isEmpty(identity_no_tv.getText().toString())) {
				showMsg(R.string.common_qsrsfzhm);
				return;
			}
			// Text without "**" counts as typed by the user and must be exactly 18 characters
			// long. Text that is still masked skips this length check.
			if (identity_no_tv.getText().toString().indexOf("**")==-1&&identity_no_tv.getText().toString().length()!=18) {
				showMsg(R.string.common_qsr18wsfzhm);
				return;
			}
			// Masked text is only accepted when an unmasked identity number is stored, because
			// open() will send that stored value instead.
			if (identity_no_tv.getText().toString().indexOf("**")>=0 && StringUtils.isEmpty(userdata.getMembercardData().getIdcard()) ) {
				showMsg(R.string.common_qsrzqsfzhm);
				return;
			}
			if (StringUtils.isEmpty(cardno_tv.getText().toString())) {
				showMsg(R.string.common_qsrdykh);
				return;
			}
			// The SMS code must be at least 6 characters and the payment password at least 6. The
			// two password fields must match exactly.
			if (yzm_et.getText().toString().length()<6) {
				showMsg(R.string.common_yzmbz6w);
				return;
			}
			if (paymentpass1_et.getText().toString().length()==0) {
				showMsg(R.string.openpayment_set_qsrzfmm);
				return;
			}
			if (paymentpass1_et.getText().toString().length()<6) {
				showMsg(R.string.openpayment_set_zfmmbnsylw);
				return;
			}
			if (paymentpass2_et.getText().toString().length()==0) {
				showMsg(R.string.openpayment_set_qsrqrzfmm);
				return;
			}
			if (!paymentpass2_et.getText().toString().equals(paymentpass1_et.getText().toString())) {
				showMsg(R.string.openpayment_set_lcmmsrbyz);
				return;
			}
			open();
			break;
		case R.id.xy_link_tv:
			intent.setClass(mContext, WebviewNormalActivity.class);
			intent.putExtra("title", getStringByStrId(R.string.member_set_zfxy));
			intent.putExtra("url",MyApplication.getIns().getWebviewUrl("app/eshop/agreement"));
			startActivityForResult(intent, 121);
			break;

		default:
			break;
		}
	}
	
	private void open() {
		ShowLoading();
		// emptyResponse is created on first use so that the worker thread has an object to
		// synchronize on before the request's own response replaces it.
		if (emptyResponse == null) {
			emptyResponse = new EmptyResponse();
		}
		new Thread() {
			@Override
			public void run() {
				super.run();
				synchronized (emptyResponse) {
					Map<String, String> map = new HashMap<String, String>();
					// "**" anywhere in the field means the pre-filled mask was left in place, so
					// the stored real value is sent.
					if (identity_no_tv.getText().toString().indexOf("**")>=0) {
						map.put("idcode", userdata.getMembercardData().getIdcard());
					} else {
						map.put("idcode", identity_no_tv.getText().toString());
					}
					if (cardno_tv.getText().toString().indexOf("**")>=0) {
						map.put("cardcode", userdata.getMembercardData().getVipcode());
					} else {
						map.put("cardcode",cardno_tv.getText().toString());
					}
					map.put("pass", paymentpass1_et.getText().toString());
					map.put("yzmcode", yzm_et.getText().toString());
					CommonRequest request = new CommonRequest("xl_balance/open/DJEHBSUAAY",map, EmptyResponse.class);
					try {
						// 进行HTTP接口的请求
						emptyResponse = (EmptyResponse) DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
						// An error value of "0" is treated as success and posts message 5. Any
						// other value carries the server's message into errorMsg.
						if (emptyResponse.getError().equals("0")) {
							mHandler.sendEmptyMessage(5);
						}else {
							errorMsg = emptyResponse.getMsg();
							// -1 and -2 are posted as a pair, so the error is shown and then the
							// code button is reset, letting the user request a new code.
							mHandler.sendEmptyMessage(-1);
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
	
	/**
	 * The Handler is created on the main thread, so handleMessage runs there and can touch views.
	 * Every message first hides the loading view started in open().
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			hideLoading();
			switch (msg.what) {
			case 5:
				if (StringUtils.isNotEmpty(fromtype)&&fromtype.equals(FROM_TYPE_WEBVIEW)) {
					setResult(RESULT_OK);
					finish();
				} else {
					Intent intent = new Intent(mContext, OpenPaymentSuccessActivity.class);
					// This screen is finished before the success screen starts, so pressing back
					// from the success screen does not return to this form.
					finish();
					startActivityForResult(intent, 121);
				}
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
		};
	};
	
	/**
	 * Callers put FROM_TYPE into the intent with the value FROM_TYPE_WEBVIEW to get RESULT_OK back
	 * instead of being sent to the success screen.
	 */
	public static final String FROM_TYPE = "fromtype";
	public static final String FROM_TYPE_WEBVIEW = "webview";
}
