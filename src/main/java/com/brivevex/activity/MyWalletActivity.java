/*
 * Shows the signed-in user's wallet: the profile header comes from member info cached in shared
 * preferences, and the balance is fetched from the server on every resume. queryData and
 * unbindCard each run their API call on a new background thread and post a result code to
 * mHandler, which updates views or reports errors on the main thread. myCostResponse holds the
 * latest balance reply and is read by both mHandler and onClick, so some buttons do nothing until
 * a successful reply has arrived. The top-right button opens a confirmation dialog whose confirm
 * action runs unbindCard, and a successful unbind closes the screen.
 */
package com.brivevex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivevex.R;
import com.brivevex.application.MyApplication;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.UserData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.EmptyResponse;
import com.brivevex.http.response.MyCostResponse;
import com.brivevex.progressbar.CommonDialog;
import com.brivevex.util.ImageUtil;
import com.brivevex.util.SharedPreferencesUtil;
import com.brivevex.util.StringUtils;
import com.brivevex.view.XCRoundRectImageView;

import java.util.HashMap;

/**
 * The lint check is suppressed because mHandler is an anonymous inner Handler that keeps a
 * reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class MyWalletActivity extends BaseMainActivity implements View.OnClickListener {

	private XCRoundRectImageView head_iv;

	private TextView username_tv, phone_tv, availmoney_tv, lockmoney_tv;

	private LinearLayout sdje_btn;

	private UserData userdata;

	/**
	 * Null until the first queryData call, then replaced by each server reply; onClick reads it to
	 * gate the password and locked-amount screens.
	 */
	private MyCostResponse myCostResponse = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_my_wallet);
		setTitle(R.string.walle_title);


		// The right-hand title button starts the unbind flow through the confirmation dialog built
		// in onClick.
		right_word_btn.setVisibility(View.VISIBLE);
		right_word_tv.setText(getStringByStrId(R.string.walle_bdjbkb));
		right_word_tv.setTextColor(getColorById(R.color.pink2));
		right_word_btn.setOnClickListener(this);

		username_tv = (TextView) innerView.findViewById(R.id.username_tv);
		phone_tv = (TextView) innerView.findViewById(R.id.phone_tv);
		availmoney_tv = (TextView) innerView.findViewById(R.id.availmoney_tv);
		lockmoney_tv = (TextView) innerView.findViewById(R.id.lockmoney_tv);
		sdje_btn = (LinearLayout) innerView.findViewById(R.id.sdje_btn);

		innerView.findViewById(R.id.xfmx_btn).setOnClickListener(this);
		innerView.findViewById(R.id.kyje_btn).setOnClickListener(this);
		innerView.findViewById(R.id.cz_btn).setOnClickListener(this);
		innerView.findViewById(R.id.czjl_btn).setOnClickListener(this);
		innerView.findViewById(R.id.zz_btn).setOnClickListener(this);
		innerView.findViewById(R.id.fkm_btn).setOnClickListener(this);
		innerView.findViewById(R.id.xgzfmm_btn).setOnClickListener(this);
		innerView.findViewById(R.id.sdje_btn).setOnClickListener(this);

		head_iv = (XCRoundRectImageView) innerView.findViewById(R.id.head_iv);
		// Cached member info stored under "memberinfo"; when it is null the header views keep
		// their layout defaults.
		userdata = (UserData) SharedPreferencesUtil.getObject("memberinfo");

		// The locked-amount row stays hidden until a balance reply reports a non-zero frozen
		// amount.
		sdje_btn.setVisibility(View.GONE);

		try {
			if (userdata != null) {
				ImageUtil.displayHeadImageCircle(userdata.getHeadimg(), head_iv);
				username_tv.setText(userdata.getUsername());

				if (StringUtils.isNotEmpty(userdata.getPhone())) {
					// Mask the middle digits of the phone number
					String temp_p = userdata.getPhone();
					// For example "12345678901" becomes "123****8901"; a value shorter than four
					// characters makes substring throw, the empty catch swallows it and phone_tv
					// keeps its layout text.
					String back_phone = temp_p.substring(0, 3) + "****"
							+ temp_p.substring(temp_p.length() - 4, temp_p.length());
					phone_tv.setText(back_phone);
				}
			}

		} catch (Exception e) {

		}

	}

	/**
	 * Used only as the confirm callback of the unbind dialog.
	 */
	private CommonDialog.BtnClick btnClick = new CommonDialog.BtnClick() {

		@Override
		public void onConfirm() {
			unbindCard();
		}
	};

	/**
	 * Shows the loading indicator, then posts 1 when the server returns error "0" and -1
	 * otherwise; a request exception also posts -1 with the exception's message in errorMsg.
	 */
	protected void unbindCard() {
		ShowLoading();
		if (emptyResponse == null) {
			emptyResponse = new EmptyResponse();
		}
		Thread thread = new Thread() {
			@Override
			public void run() {
				super.run();
				synchronized (emptyResponse) {
					HashMap<String, String> data = new HashMap<String, String>();
					CommonRequest request = new CommonRequest("xl_balance/unbind/DJEHBSUAAY", data, EmptyResponse.class);
					try {
						emptyResponse = (EmptyResponse) DefaultHttpApiClient.getDefaulRestApiClient()
								.execute(request);

						if (emptyResponse.getError().equals("0")) {
							mHandler.sendEmptyMessage(1);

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
		};
		thread.start();
	}

	/**
	 * Shows no loading indicator; a success posts 0, and a server error posts -1 with the server's
	 * message.
	 */
	protected void queryData() {
		if (myCostResponse == null) {
			myCostResponse = new MyCostResponse();
		}
		Thread thread = new Thread() {
			@Override
			public void run() {
				super.run();
				synchronized (myCostResponse) {
					HashMap<String, String> data = new HashMap<String, String>();
					CommonRequest request = new CommonRequest("xl_balance/getbalance/DJEHBSUAAY", data,
							MyCostResponse.class);
					try {
						// The parsed reply replaces the placeholder, and mHandler reads this field
						// after message 0.
						myCostResponse = (MyCostResponse) DefaultHttpApiClient.getDefaulRestApiClient()
								.execute(request);

						if (myCostResponse.getError().equals("0")) {

							mHandler.sendEmptyMessage(0);

						} else {
							errorMsg = myCostResponse.getMsg();
							mHandler.sendEmptyMessage(-1);
						}
					} catch (HttpApiException e) {
						// Only the stack trace is printed here and no message is posted, so the
						// views keep their previous values.
						e.printStackTrace();
					}
				}
			}
		};
		thread.start();
	}

	@Override
	public void onClick(View view) {
		// Every screen is opened with request code 121; returning from any of them triggers
		// onResume, which fetches the balance again.
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.xfmx_btn:
			intent.setClass(this, ConsumptionDetailActivity.class);
			startActivityForResult(intent, 121);
			break;
		case R.id.kyje_btn:
			intent.setClass(this, AvailableAmountActivity.class);
			startActivityForResult(intent, 121);
			break;
		case R.id.cz_btn:
			intent.setClass(this, RechargeActivity.class);
			startActivityForResult(intent, 121);
			break;
		case R.id.czjl_btn:
			intent.setClass(this, RechargeRecordActivity.class);
			startActivityForResult(intent, 121);
			break;
		case R.id.zz_btn:
			intent.setClass(this, TransferAccountsFirstActivity.class);
			startActivityForResult(intent, 121);
			break;

		case R.id.fkm_btn:
			// The payment-code page is a web view with an empty title, loaded from the app's
			// wallet page URL.
			intent.setClass(mContext, WebviewActivity.class);
			intent.putExtra("title", "");
			intent.putExtra("url", MyApplication.getIns().getWebviewUrl("app/member/wallet#walletScanpay"));
			startActivityForResult(intent, 121);
			break;
		case R.id.xgzfmm_btn:
			// Needs the card number from the last balance reply, so the tap does nothing until
			// that data has arrived.
			if (myCostResponse.getData() == null) {
				return;
			}
			intent.setClass(this, MyCostChangePwdActivity.class);
			intent.putExtra("cardnum", myCostResponse.getData().getCard_num());
			startActivityForResult(intent, 121);
			break;
		case R.id.sdje_btn:
			// Opens the locked-amount screen only after a reply with error "0".
			if (myCostResponse == null) {
				return;
			}
			if (!myCostResponse.getError().equals("0")) {
				return;
			}
			intent.setClass(this, LockAmountActivity.class);
			startActivityForResult(intent, 121);
			break;
		case R.id.right_word_btn:
			// On confirm, btnClick calls unbindCard.
			commonDialog = new CommonDialog(mContext, R.style.es_yygl);
			commonDialog.show();
			commonDialog.setBtnVisibility(View.VISIBLE);
			commonDialog.setBtnClick(btnClick);
			commonDialog.setTitle(getResources().getString(R.string.common_reminder));
			commonDialog.setContainer(R.string.walle_nqdycdykjbm);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and again each time the user returns to this screen, so the balance
		// stays current.
		queryData();
	}

	/**
	 * What 0, 1 and -1 mean: 0 is a balance reply, 1 is a successful unbind, and -1 is a server
	 * error or a failed request, whose text is in errorMsg. Every message first hides the loading
	 * indicator.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			hideLoading();
			switch (msg.what) {
			case 0:
				// The available sum is shown after the currency label string.
				if (myCostResponse.getData() != null) {
					availmoney_tv.setText(getStringByStrId(R.string.common_money) + myCostResponse.getData().getSum());

					String freeze = myCostResponse.getData().getFreeze();
					// For example a freeze of "0.00" hides the row, while "12.50" shows it with
					// the currency label in front.
					if (null != freeze && !freeze.equals("0") && !freeze.equals("0.00")) {
						sdje_btn.setVisibility(View.VISIBLE);
						lockmoney_tv.setText(getStringByStrId(R.string.common_money) + freeze);
					} else {
						sdje_btn.setVisibility(View.GONE);
					}
				}
				break;
			case 1:
				// The screen closes first, then the unbind success message is shown.
				finish();
				showMsg(R.string.walle_jbcg);
				break;
			case -1:
				showMsg(errorMsg);
				break;
			}
		}
	};
}
