/*
 * Shows the payment options for an order or a recharge and runs the one the user picks. onCreate
 * either creates a pay order on the server or uses the incoming id as the payid, then fetches the
 * payment types for that payid. Background threads run each request and post an integer message
 * code to mHandler, which takes the next step on the main thread: build the option list, request a
 * signature, start Alipay, Allinpay or the HiPay web page, or finish a wallet payment. The steps
 * share payResponse (payid, order_url), payResultResponse (type list), aliPayResponse (signed
 * data), errorMsg and resulturl. Finished flows end in payResult, which hands an outcome code and
 * result URL back to the caller and closes the screen.
 */
package com.brivevex.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.allinpay.appayassistex.APPayAssistEx;
import com.brivevex.R;
import com.brivevex.application.MyApplication;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.PayResult;
import com.brivevex.http.model.PayResultOtherData;
import com.brivevex.http.model.PayResultOtherPayListData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.AliPayResponse;
import com.brivevex.http.response.EmptyResponse;
import com.brivevex.http.response.HiPayResponse;
import com.brivevex.http.response.PayResponse;
import com.brivevex.http.response.PayResultResponse;
import com.brivevex.util.ImageUtil;
import com.brivevex.util.PayCommon;
import com.brivevex.util.SharedPreferencesUtil;
import com.brivevex.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HandlerLeak covers the anonymous mHandler, and InflateParams covers inflating the wallet rows
 * with a null parent in initPayList.
 */
@SuppressLint({ "InflateParams", "HandlerLeak" })
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class PayActivity extends BaseMainActivity implements
		android.view.View.OnClickListener {
	// id and paytype come from the starting intent; choicePay is the selected option code or
	// wallet id; paycode and checkcode come back from PayCheckcodeActivity for xlkPay.
	private String id, paytype, paycode, checkcode, choicePay;
	// Written by the worker threads just before they send message -1 or 5, then shown in a toast
	// by mHandler.
	private String errorMsg;
	// Result of getPayList, read by initPayList and by the HiPay branch of onClick to collect
	// wallet ids.
	private PayResultResponse payResultResponse;
	// Supplies the payid and order_url to every later step; getPrepayId replaces it with the
	// server's reply.
	private PayResponse payResponse;
	// Held by getPrepayId's thread around the request and the assignment of payResponse.
	private final Object payResponseLock = new Object();
	private Button pay_btn;
	private LinearLayout paylist_ll;

	private LinearLayout wx_pay_btn, ali_pay_btn, allin_pay_btn, hipay_btn,
			pay_ll;
	private ImageView wx_selected_btn, ali_selected_btn, allin_selected_btn,
			hipay_selected_btn;
	// Set only in wxPay; onRestart reads its result URL after returning from WeChat.
	private PayCommon payCommon;

	// Shared by Alipay and Allinpay: both sign requests store their reply here, and pay() and
	// message 12 read getData() from it.
	private AliPayResponse aliPayResponse;
	private HiPayResponse hiPayResponse;
	// Stays null until an order is created (messages 8 and 11) or the recharge flow sets it; a
	// null value keeps the Alipay and Allinpay outcome handlers from closing the screen.
	private String resulturl;

	private Context mContext;

	public static final int PAY_CODE = 1024;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_pay);
		setTitle(R.string.common_xzzffs);

		pay_btn = (Button) findViewById(R.id.pay_btn);
		findViewById(R.id.pay_btn).setOnClickListener(this);
		findViewById(R.id.wx_pay_btn).setOnClickListener(this);
		findViewById(R.id.ali_pay_btn).setOnClickListener(this);
		findViewById(R.id.allin_pay_btn).setOnClickListener(this);
		findViewById(R.id.hipay_btn).setOnClickListener(this);

		// Back here ends the screen like the hardware back key, with PAY_CANCLE and an empty
		// result URL.
		back_btn.setOnClickListener(this);

		paylist_ll = (LinearLayout) findViewById(R.id.paylist_ll);

		wx_selected_btn = (ImageView) findViewById(R.id.wx_selected_btn);
		ali_selected_btn = (ImageView) findViewById(R.id.ali_selected_btn);
		allin_selected_btn = (ImageView) findViewById(R.id.allin_selected_btn);
		hipay_selected_btn = (ImageView) findViewById(R.id.hipay_selected_btn);

		wx_pay_btn = (LinearLayout) findViewById(R.id.wx_pay_btn);
		ali_pay_btn = (LinearLayout) findViewById(R.id.ali_pay_btn);
		allin_pay_btn = (LinearLayout) findViewById(R.id.allin_pay_btn);
		hipay_btn = (LinearLayout) findViewById(R.id.hipay_btn);
		pay_ll = (LinearLayout) findViewById(R.id.pay_ll);

		// paytype is later sent to the server as referrerType when an order is created.
		id = getIntent().getStringExtra("id");
		paytype = getIntent().getStringExtra("paytype");
		mContext = this;

		// The four fixed options start hidden; initPayList shows only those the server reply
		// enables.
		wx_pay_btn.setVisibility(View.GONE);
		ali_pay_btn.setVisibility(View.GONE);
		allin_pay_btn.setVisibility(View.GONE);
		hipay_btn.setVisibility(View.GONE);

		// With a null paytype nothing is loaded and every option stays hidden. For "rechange" the
		// incoming id is used directly as the payid, and no order page follows the payment.
		// Otherwise an order is created first, and its payid loads the list through message 1.
		if (paytype != null && !paytype.equals("rechange"))
			getPrepayId(0, id, paytype);
		else if (paytype != null && paytype.equals("rechange")) {
			// The card wallet and HiPay read the payid from payResponse.
			payResponse = new PayResponse();
			// A non-null empty URL lets the Alipay and Allinpay outcome handlers still close the
			// screen in this flow.
			resulturl = "";
			payResponse.setPayid(id);
			getPayList(id);
		}

	}

	/**
	 * 重置选择按钮
	 */
	private void resetChoiceBtn() {
		// Clears the selection marks inside paylist_ll: rows that contain an otherlist_ll have
		// each wallet item cleared, and other children clear whichever of the four fixed
		// indicators they contain.
		for (int i = 0; i < paylist_ll.getChildCount(); i++) {

			LinearLayout otherlist_ll = (LinearLayout) paylist_ll.getChildAt(i)
					.findViewById(R.id.otherlist_ll);
			if (otherlist_ll != null) {
				for (int j = 0; j < otherlist_ll.getChildCount(); j++) {
					otherlist_ll.getChildAt(j).findViewById(R.id.wx_selected_btn)
							.setSelected(false);
				}
			} else {
				if (paylist_ll.getChildAt(i).findViewById(R.id.wx_selected_btn) != null) {
					paylist_ll.getChildAt(i).findViewById(R.id.wx_selected_btn)
							.setSelected(false);
				}
				if (paylist_ll.getChildAt(i).findViewById(R.id.ali_selected_btn) != null) {
					paylist_ll.getChildAt(i).findViewById(R.id.ali_selected_btn)
							.setSelected(false);
				}
				if (paylist_ll.getChildAt(i).findViewById(R.id.allin_selected_btn) != null) {
					paylist_ll.getChildAt(i).findViewById(R.id.allin_selected_btn)
							.setSelected(false);
				}
				if (paylist_ll.getChildAt(i).findViewById(R.id.hipay_selected_btn) != null) {
					paylist_ll.getChildAt(i).findViewById(R.id.hipay_selected_btn)
							.setSelected(false);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			payResult(PAY_CANCLE, "");
			break;
		case R.id.pay_btn:
			// Nothing selected yet: show a toast and stay on the screen.
			if (choicePay == null) {
				Toast.makeText(MyApplication.getIns(),
						getResources().getString(R.string.common_qxzzffs), Toast.LENGTH_LONG)
						.show();
				return;
			}

			// choicePay holds "-1" WeChat, "-2" Alipay, "-3" HiPay or "-4" Allinpay. Any other
			// value is a wallet id copied from a row's tag_id in initPayList, and it goes through
			// PayCheckcodeActivity (request PAY_PASSWORD_CHECKCODE) before xlkPay.
			if (choicePay.equals("-1")) {
				// 微信支付
				wxPay();
			} else if (choicePay.equals("-2")) {
				// 支付宝支付
				aliPay();
			} else if (choicePay.equals("-3")) {
				// HiPay支付
				List<PayResultOtherData> dataList = payResultResponse.getData()
						.getOther();
				// Ids are joined with commas, e.g. wallet ids 3 and 7 give "3,7," and then "3,7"
				// after the trailing comma is cut.
				String curids = "";

				if (dataList != null && dataList.size() > 0) {
					for (PayResultOtherData ord : dataList) {
						if (ord.getPayList() != null && ord.getPayList().size() > 0) {
							for (PayResultOtherPayListData od : ord.getPayList()) {
								curids = curids + od.getId() + ",";
							}
						}
					}
				}

				// With no wallet ids at all, no HiPay request is made.
				if (curids.equals("")) {
					return;
				}
				curids = curids.substring(0, curids.length() - 1);
				// On success, message 10 opens the HiPay web page with the signed data.
				getHipaySign(payResponse.getPayid(), curids);

				// 通联支付
			} else if (choicePay.equals("-4")) {
				allinPay();

				// 小龙卡支付
			} else {
				// A wallet payment needs the check code and pay password first; onActivityResult
				// then calls xlkPay.
				Intent intent = new Intent(mContext, PayCheckcodeActivity.class);
				startActivityForResult(intent, PAY_PASSWORD_CHECKCODE);
			}
			break;
		case R.id.wx_pay_btn:
			// Each fixed option clears earlier marks, stores its code in choicePay and marks its
			// own indicator.
			resetChoiceBtn();
			choicePay = "-1";
			wx_selected_btn.setSelected(true);
			break;
		case R.id.ali_pay_btn:
			resetChoiceBtn();
			choicePay = "-2";
			ali_selected_btn.setSelected(true);
			break;
		case R.id.allin_pay_btn:
			resetChoiceBtn();
			choicePay = "-4";
			allin_selected_btn.setSelected(true);
			break;

		case R.id.hipay_btn:
			resetChoiceBtn();
			choicePay = "-3";
			hipay_selected_btn.setSelected(true);
			break;
		default:
			break;
		}
	}

	/**
	 * 微信支付
	 */
	private void wxPay() {
		// The PayCommon singleton runs the WeChat request; its listener hides the loading
		// indicator. For a recharge the id is signed directly, otherwise an order is created
		// first, and the outcome comes back through the pay_flag read in onRestart.
		ShowLoading();
		payCommon = PayCommon.getPayCommon();
		payCommon.setTransferPaymentLitener(transferPaymentLitener);
		if (paytype != null && paytype.equals("rechange"))
			payCommon.getSign(id);
		else
			payCommon.getPrepayId(id, paytype);
	}

	/**
	 * 支付宝支付
	 */
	private void aliPay() {
		// Recharge signs the id directly; otherwise getPrepayId type 1 creates the order, then
		// message 8, getSign, message 9 and pay().
		if (paytype != null && paytype.equals("rechange"))
			getSign(id);
		else
			getPrepayId(1, id, paytype);
	}

	/**
	 * 通联支付
	 */
	private void allinPay() {
		// Recharge signs directly; otherwise type 2 gives message 11, getSignAllinpay, message 12
		// and APPayAssistEx.startPay, whose result arrives in onActivityResult.
		if (paytype != null && paytype.equals("rechange"))
			getSignAllinpay(id);
		else
			getPrepayId(2, id, paytype);
	}

	/**
	 * 在子线程中调起支付宝支付，结果交给 mHandler 处理
	 */
	private void pay() {
		showMsg(R.string.common_pay);
		// The signed order string returned by getSign.
		final String orderInfo = aliPayResponse.getData();

		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(PayActivity.this);
				// payV2 blocks until the Alipay flow ends, so it runs on this thread; true asks
				// the SDK to show its own loading view.
				Map<String, String> result = alipay.payV2(orderInfo, true);
				Log.i("msp", result.toString());
				Message msg = new Message();
				// Message 7 hands the raw result map back to the main thread.
				msg.what = 7;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	// Created on the main thread, so every message below is handled there and may touch views;
	// each code is one step of a flow started by a request method.
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 获取prepayid成功
				// The order now exists and payResponse holds its payid, so the payment types can
				// be fetched.
				getPayList(payResponse.getPayid());
				break;
			case 2:// 分解JSON成功
				hideLoading();
				initPayList();
				break;
			case 5:// 钱包支付成功
				// Error code "102" from xlkPay also counts as paid, but the server message is
				// shown first.
				Toast.makeText(MyApplication.getIns(), errorMsg, Toast.LENGTH_LONG)
						.show();
				payResult(PAY_SUCCESS, orderResultUrl());
				break;
			case 6:// 钱包支付成功
				payResult(PAY_SUCCESS, orderResultUrl());
				break;
			case 7:// 支付宝调用成功回调
			{
				hideLoading();
				// PayResult reads the SDK's result map; only resultStatus "9000" is treated as
				// paid, and any other status returns PAY_CANCLE.
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				if (TextUtils.equals(resultStatus, "9000")) {
					// resulturl is set in cases 8 and 11, after an order was created here, and
					// empty from the start in the "rechange" flow.
					if (resulturl != null) {
						payResult(PAY_SUCCESS, resulturl);
					}
				} else {
					if (resulturl != null) {
						payResult(PAY_CANCLE, resulturl);
					}
				}
				break;
			}
			case 8:// 下单成功，获取支付宝支付签名
			{

				// The result URL is the stored url_base followed by the new order's order_url,
				// read after getPrepayId has replaced payResponse.
				resulturl = (String) SharedPreferencesUtil.getObject("url_base")
						+ payResponse.getOrder_url();
				getSign(payResponse.getPayid());
				break;
			}
			case 9:// 调用支付宝支付
			{
				pay();
				break;
			}
			case -1:// 接口返回出错
				hideLoading();
				Toast.makeText(MyApplication.getIns(), errorMsg, Toast.LENGTH_LONG)
						.show();
				break;
			case 10:// 调用HiPay支付
			{
				// The signed HiPay data is appended to the page query string.
				Intent intent = new Intent(PayActivity.this, WebviewActivity.class);
				intent.putExtra("url", MyApplication.getIns().getWebviewUrl(
						"app/newhipay?/#/index?redirect=sellPay&"
								+ hiPayResponse.getData()));
				startActivityForResult(intent, 121);
				// The screen closes right after starting the page and without setResult, so the
				// outcome of request 121 is not handled here.
				finish();
				break;
			}

			case 11:// 下单成功，获取通联支付签名
			{

				resulturl = (String) SharedPreferencesUtil.getObject("url_base")
						+ payResponse.getOrder_url();
				getSignAllinpay(payResponse.getPayid());
				break;
			}
			case 12:// 调用通联支付
			{
				// The order data from getSignAllinpay, the mode "00" and this app's package name
				// go to the Allinpay SDK.
				APPayAssistEx.startPay(PayActivity.this,
						aliPayResponse.getData(), "00",
						"com.brivevex");
				break;
			}
			default:
				break;
			}

		}

	};

	private PayCommon.TransferPaymentLitener transferPaymentLitener = new PayCommon.TransferPaymentLitener() {
		@Override
		public void transferPayment() {
			// Called back by PayCommon so the loading indicator shown in wxPay is hidden.
			hideLoading();// 转账返回隐藏加载框
		}
	};

	/**
	 * 微信返回调用
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// 微信支付返回执行
		// 1:支付成功 2:支付失败 3:取消支付
		try {
			// The flag is reset to "0" once read. payCommon is set only in wxPay(); while it is
			// null, the access throws and the empty catch leaves the screen open.
			Object paySign = SharedPreferencesUtil.getObject("pay_flag");
			SharedPreferencesUtil.saveObject("pay_flag", "0");
			if (paySign != null && "1".equals(paySign.toString())) {

				if (payCommon.getResulturl() != null) {
					payResult(PAY_SUCCESS, payCommon.getResulturl());
				}
			} else if (paySign != null && "2".equals(paySign.toString())) {
				if (payCommon.getResulturl() != null) {
					payResult(PAY_CANCLE, payCommon.getResulturl());
				}
			} else if (paySign != null && "3".equals(paySign.toString())) {
				// A cancelled WeChat payment only shows a message and leaves the screen open for
				// another try.
				showMsg(R.string.common_canclepay);
			}
		} catch (Exception e) {
		}
	}

	public static final int PAY_SUCCESS = 1;
	public static final int PAY_CANCLE = 0;
	public static final int PAY_PASSWORD_CHECKCODE = 3;

	// Always returns RESULT_OK; the caller tells success from cancel by the "pay" extra
	// (PAY_SUCCESS 1, PAY_CANCLE 0) and gets the order page URL in "result_url".
	private void payResult(int result_, String resulturl) {
		Bundle b = new Bundle();
		b.putSerializable("pay", result_);
		b.putSerializable("result_url", resulturl);
		Intent mIntent = new Intent();
		mIntent.putExtras(b);
		this.setResult(Activity.RESULT_OK, mIntent);
		finish();
	}

	private String orderResultUrl() {
		// Empty when no order_url exists, e.g. in the recharge flow where payResponse only has its
		// payid set; otherwise url_base plus order_url.
		String orderUrl = payResponse.getOrder_url();
		if (orderUrl == null)
			return "";
		return (String) SharedPreferencesUtil.getObject("url_base") + orderUrl;
	}

	// Pays from the selected wallet: choicePay goes as info[currency] with the check code and
	// password. Error "0" sends message 6, "102" sends 5 (both close as paid), and other codes set
	// errorMsg and send -1 for a toast.
	private void xlkPay() {
		ShowLoading();
		if (emptyResponse == null)
			emptyResponse = new EmptyResponse();
		new Thread() {
			@Override
			public void run() {
				super.run();
				Map<String, String> map = new HashMap<String, String>();
				map.put("payid", payResponse.getPayid());
				map.put("info[currency]", choicePay);
				map.put("info[code]", checkcode);
				map.put("info[payPwd]", paycode);
				CommonRequest req = new CommonRequest("xlpay/pay/DJEHBSUAAY", map,
						EmptyResponse.class);

				try {
					emptyResponse = (EmptyResponse) DefaultHttpApiClient.getDefaulRestApiClient()
							.execute(req);
					if (emptyResponse.getError().equals("0")) {
						mHandler.sendEmptyMessage(6);
					} else if (emptyResponse.getError().equals("102")) // 钱包支付成功
					{
						errorMsg = emptyResponse.getMsg();
						mHandler.sendEmptyMessage(5);
					} else {
						errorMsg = emptyResponse.getMsg();
						mHandler.sendEmptyMessage(-2);
						mHandler.sendEmptyMessage(-1);
					}
				} catch (HttpApiException e) {
					e.printStackTrace();
					errorMsg = e.getMessage();
					mHandler.sendEmptyMessage(-1);
				}
			}
		}.start();
	}

	// pay_type picks the next step after the order is created: 0 gives message 1 (load payment
	// list), 1 gives 8 (Alipay), 2 gives 11 (Allinpay); other values send nothing on success.
	// Failures set errorMsg and send -1.
	public void getPrepayId(final int pay_type, final String id,
			final String paytype) {
		ShowLoading();
		// Created beforehand so payResponse is never null here. The other request methods create
		// their response objects the same way.
		if (payResponse == null)
			payResponse = new PayResponse();
		new Thread() {
			@Override
			public void run() {
				super.run();
				synchronized (payResponseLock) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("id", id);
					map.put("referrerType", paytype);
					CommonRequest req = new CommonRequest("pay/addpayorder/DJEHBSUAAY",
							map, PayResponse.class);
					try {
						payResponse = (PayResponse) DefaultHttpApiClient.getDefaulRestApiClient()
								.execute(req);
						if (payResponse.getError().equals("0")) {
							if (pay_type == 0)
								mHandler.sendEmptyMessage(1);
							else if (pay_type == 1)
								mHandler.sendEmptyMessage(8);
							else if (pay_type == 2)
								mHandler.sendEmptyMessage(11);
						} else {
							errorMsg = payResponse.getMsg();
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

	// Fetches the payment types for payid; success sends message 2, which runs initPayList on the
	// main thread.
	public void getPayList(final String payid) {
		ShowLoading();
		if (payResultResponse == null)
			payResultResponse = new PayResultResponse();
		new Thread() {
			@Override
			public void run() {
				super.run();
				synchronized (payResultResponse) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("payid", payid);
					CommonRequest req = new CommonRequest("pay/getPayType/DJEHBSUAAY", map,
							PayResultResponse.class);
					try {
						payResultResponse = (PayResultResponse) DefaultHttpApiClient
								.getDefaulRestApiClient().execute(req);
						if (payResultResponse.getError().equals("0")) {
							mHandler.sendEmptyMessage(2);
						} else {
							errorMsg = payResultResponse.getMsg();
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

	// Requests the Alipay signature for payid; success sends message 9, which calls pay().
	public void getSign(final String payid) {
		if (aliPayResponse == null)
			aliPayResponse = new AliPayResponse();
		new Thread() {
			@Override
			public void run() {
				super.run();
				synchronized (aliPayResponse) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("payid", payid);
					CommonRequest req = new CommonRequest("appalipay/sign/DJEHBSUAAY",
							map, AliPayResponse.class);
					try {
						aliPayResponse = (AliPayResponse) DefaultHttpApiClient.getDefaulRestApiClient()
								.execute(req);
						if (aliPayResponse.getError().equals("0")) {
							mHandler.sendEmptyMessage(9);
						} else {
							errorMsg = aliPayResponse.getMsg();
							mHandler.sendEmptyMessage(-1);
						}
					} catch (HttpApiException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	// Requests Allinpay order data into aliPayResponse; success sends message 12, which starts the
	// Allinpay SDK.
	public void getSignAllinpay(final String payid) {
		if (aliPayResponse == null)
			aliPayResponse = new AliPayResponse();
		new Thread() {
			@Override
			public void run() {
				super.run();
				synchronized (aliPayResponse) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("payid", payid);
					CommonRequest req = new CommonRequest(
							"allinpay/pay/DJEHBSUAAY", map, AliPayResponse.class);
					try {
						aliPayResponse = (AliPayResponse) DefaultHttpApiClient.getDefaulRestApiClient()
								.execute(req);
						if (aliPayResponse.getError().equals("0")) {
							mHandler.sendEmptyMessage(12);
						} else {
							errorMsg = aliPayResponse.getMsg();
							mHandler.sendEmptyMessage(-1);
						}
					} catch (HttpApiException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	@Override
	public int getWallpaperDesiredMinimumHeight() {
		return super.getWallpaperDesiredMinimumHeight();
	}

	// Requests the HiPay signature for payid and the comma-joined wallet ids; success sends
	// message 10.
	public void getHipaySign(final String payid, final String curids) {
		if (hiPayResponse == null)
			hiPayResponse = new HiPayResponse();
		new Thread() {
			@Override
			public void run() {
				super.run();
				synchronized (hiPayResponse) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("payid", payid);
					map.put("curids", curids);
					CommonRequest req = new CommonRequest("hipay/pay/DJEHBSUAAY",
							map, HiPayResponse.class);
					try {
						hiPayResponse = (HiPayResponse) DefaultHttpApiClient.getDefaulRestApiClient()
								.execute(req);
						if (hiPayResponse.getError().equals("0")) {
							mHandler.sendEmptyMessage(10);
						} else {
							errorMsg = hiPayResponse.getMsg();
							mHandler.sendEmptyMessage(-1);
						}
					} catch (HttpApiException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	// Each fixed option appears only when its show flag is exactly "1"; "0", empty or null leave
	// it hidden. With the HiPay flag at "1", wallet groups are not listed and only hipay_btn is
	// shown, if any group has a showFlag other than "0". Otherwise each shown group becomes an
	// expandable row of wallet items.
	private void initPayList() {

		pay_btn.setVisibility(View.VISIBLE);

		// 微信支付
		if (StringUtils.isNotEmpty(payResultResponse.getData().getWeChatPayShow())
				&& payResultResponse.getData().getWeChatPayShow().equals("1")) {
			wx_pay_btn.setVisibility(View.VISIBLE);
		}

		// 支付宝支付
		if (StringUtils.isNotEmpty(payResultResponse.getData().getAlipayShow())
				&& payResultResponse.getData().getAlipayShow().equals("1")) {
			ali_pay_btn.setVisibility(View.VISIBLE);
		}

		// 通联支付
		if (StringUtils.isNotEmpty(payResultResponse.getData().getAllinpayShow())
				&& payResultResponse.getData().getAllinpayShow().equals("1")) {
			allin_pay_btn.setVisibility(View.VISIBLE);
		}

		// HiPay
		if (StringUtils.isNotEmpty(payResultResponse.getHiPayFlag().getCodeValue())
				&& payResultResponse.getHiPayFlag().getCodeValue().equals("1")) {

			// hipay_btn becomes visible once any group has a showFlag other than "0"; later passes
			// change nothing.
			for (PayResultOtherData pr : payResultResponse.getData().getOther()) {
				if (pr.getShowFlag().equals("0")) {
					continue;
				}
				hipay_btn.setVisibility(View.VISIBLE);
			}

		} else {
			for (PayResultOtherData pr : payResultResponse.getData().getOther()) {
				if (pr.getShowFlag().equals("0")) {
					continue;
				}
				View v = LayoutInflater.from(mContext).inflate(
						R.layout.activity_pay_list, null);
				LinearLayout parent = (LinearLayout) v
						.findViewById(R.id.payparent_ll);
				LinearLayout other = (LinearLayout) v
						.findViewById(R.id.otherlist_ll);
				ImageView iv = (ImageView) v.findViewById(R.id.image_iv);
				TextView name = (TextView) v.findViewById(R.id.payname_tv);
				name.setText(pr.getName());
				ImageUtil.displayDefaultImage(pr.getImage(), iv);
				// Tapping a group header hides its open icon and expands the wallet items in the
				// same row.
				parent.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v2) {
						v2.findViewById(R.id.open_iv).setVisibility(View.INVISIBLE);
						((LinearLayout) (v2.getParent()))
								.findViewById(R.id.otherlist_ll).setVisibility(
										View.VISIBLE);
					}
				});
				for (PayResultOtherPayListData pl : pr.getPayList()) {
					View myv = LayoutInflater.from(mContext).inflate(
							R.layout.activity_pay_list_item, null);
					LinearLayout mparent = (LinearLayout) myv
							.findViewById(R.id.payparent_ll);
					ImageView image = (ImageView) myv.findViewById(R.id.image_iv);
					TextView myname = (TextView) myv.findViewById(R.id.payname_tv);
					TextView yets_tv = (TextView) myv.findViewById(R.id.yets_tv);
					ImageView wx_selected_btn = (ImageView) myv
							.findViewById(R.id.wx_selected_btn);
					ImageUtil.displayDefaultImage(pl.getImage(), image);

					// The wallet id and balance flag travel on the view as tags and are read back
					// by the click listener below.
					mparent.setTag(R.id.tag_id, pl.getId());
					mparent.setTag(R.id.tag_is_enough_pay, pl.getIsEnoughPay());
					// An isEnoughPay of "0" marks too little balance: the name gets a suffix, the
					// selector is hidden, yets_tv shows, and taps on the row are ignored.
					if (pl.getIsEnoughPay() != null && pl.getIsEnoughPay().equals("0")) {
						myname.setText(pl.getName()
								+ getResources().getString(
										R.string.openpayment_yebz));
						wx_selected_btn.setVisibility(View.GONE);
						yets_tv.setVisibility(View.VISIBLE);
					} else {
						myname.setText(pl.getName());
						wx_selected_btn.setVisibility(View.VISIBLE);
						yets_tv.setVisibility(View.GONE);
					}
					mparent.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v1) {
							String isEnoughPay = (String) v1
									.getTag(R.id.tag_is_enough_pay);
							if (isEnoughPay != null && isEnoughPay.equals("0")) {
								return;
							}
							resetChoiceBtn();
							v1.findViewById(R.id.wx_selected_btn).setSelected(true);
							// choicePay becomes the wallet id, so the pay button takes the wallet
							// branch in onClick.
							choicePay = (String) v1.getTag(R.id.tag_id);
						}
					});

					other.addView(myv);
				}
				paylist_ll.addView(v);
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request PAY_PASSWORD_CHECKCODE returns from PayCheckcodeActivity with the check code and
		// pay password that xlkPay sends.
		if (requestCode == PAY_PASSWORD_CHECKCODE && resultCode == Activity.RESULT_OK) {
			checkcode = data.getStringExtra("checkcode");
			paycode = data.getStringExtra("paycode");
			xlkPay();
		}
		// The Allinpay SDK returns a JSON string under the "result" extra.
		if (APPayAssistEx.REQUESTCODE == requestCode) {
			if (data != null) {
				String payRes = null;
				String payAmount = null;
				String payTime = null;
				String payOrderId = null;

				try {
					JSONObject jsondata = new JSONObject(data.getExtras().getString(
							"result"));
					payRes = jsondata.getString("allinpay_pay_res");
					payAmount = jsondata.getString("payAmount");
					payTime = jsondata.getString("payTime");
					payOrderId = jsondata.getString("payOrderId");
				} catch (JSONException e) {
					// If parsing fails before allinpay_pay_res is read, payRes stays null and the
					// cancel branch below runs.
					e.printStackTrace();
				}
				// Only "allinpay_pay_success" counts as success. As with Alipay, a null resulturl
				// (no order created yet) leaves the screen open.
				if (payRes != null && payRes.equals("allinpay_pay_success")) {
					if (resulturl != null) {
						payResult(PAY_SUCCESS, resulturl);
					}
				} else {
					if (resulturl != null) {
						payResult(PAY_CANCLE, resulturl);
					}
				}

				Log.d("payResult", "payRes: " + payRes + "  payAmount: "
						+ payAmount + "  payTime: " + payTime + "  payOrderId: "
						+ payOrderId);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Dismisses any loading indicator still shown before the activity is destroyed.
		hideLoading();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and ends the screen as a cancel with an empty URL, like
		// back_btn.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			payResult(PAY_CANCLE, "");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
