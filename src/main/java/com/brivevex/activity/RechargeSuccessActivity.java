/*
 * Confirmation screen shown after a recharge. It displays the recharged amount passed in the
 * "money" extra, along with the member's masked card number and masked user name. It then fetches
 * the card balances in the background. mHandler shows those balances in an embedded list on the UI
 * thread, or shows errorMsg on failure. The pay button simply closes the screen.
 */
package com.brivevex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.brivevex.R;
import com.brivevex.adapter.AvailabelAmountAdapter;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.UserData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.MyCostResponse;
import com.brivevex.util.SharedPreferencesUtil;
import com.brivevex.view.ScrollViewWithListView;

import java.util.HashMap;
import java.util.Map;

public class RechargeSuccessActivity extends BaseMainActivity implements
		View.OnClickListener {
	private ScrollViewWithListView listview;
	private TextView money_tv;
	private TextView cardnum_tv;
	private TextView username_tv;
	private AvailabelAmountAdapter adapter;
	private MyCostResponse response = null;
	/**
	 * what 0 reads the response field set by the query thread, so it must only be sent after that
	 * field holds the server's reply; -1 shows the inherited errorMsg.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			hideLoading();
			switch (msg.what) {
			case -1:
				showMsg(errorMsg);
				break;
			case 0:// 更新主UI
				adapter = new AvailabelAmountAdapter(mContext);
				// Builds a fresh adapter each time from the balance part of the response data.
				adapter.setData(response.getData().getBalance());
				listview.setAdapter(adapter);
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_recharge_success);
		setTitle(R.string.activity_recharge_success);
		listview = (ScrollViewWithListView) innerView
				.findViewById(R.id.listview);
		money_tv = (TextView) innerView.findViewById(R.id.money_tv);
		cardnum_tv = (TextView) innerView.findViewById(R.id.cardnum_tv);
		username_tv = (TextView) innerView.findViewById(R.id.username_tv);
		innerView.findViewById(R.id.pay_btn).setOnClickListener(this);
		UserData userData = (UserData) SharedPreferencesUtil
				.getObject("memberinfo");
		// Keeps the first 3 and last 4 characters of the vipcode with 11 asterisks between them,
		// e.g. "1234567890123" becomes "123***********0123"; a vipcode shorter than 4 characters is
		// shown as it is.
		String showCardNum = userData.getMembercardData().getVipcode();
		if (showCardNum.length() >= 4)
			showCardNum = showCardNum.substring(0, 3) + "***********"
					+ showCardNum.substring(showCardNum.length() - 4);
		// Keeps the first character of the user name and replaces every remaining character with
		// one asterisk; e.g. "abcd" gives "a***" and a one-character name stays as it is.
		String usernamestr = userData.getUsername();// 用户名
		String nameRest = usernamestr.substring(1, usernamestr.length());
		String maskedName, logOutName = "";
		maskedName = usernamestr.substring(0, 1);
		for (int j = 0; j < nameRest.length(); j++) {
			logOutName = "*";
			maskedName = maskedName + logOutName;
		}

		// Joins the success text resource, the amount passed in by the caller and the common_y
		// resource into one line.
		money_tv.setText(getStringByStrId(R.string.activity_recharge_success)
				+ getIntent().getStringExtra("money")
				+ getStringByStrId(R.string.common_y));
		cardnum_tv.setText(showCardNum);
		username_tv.setText(maskedName);
		queryData();
	}

	protected void queryData() {
		// The loading indicator stays up until the handler's hideLoading call, on success or
		// failure.
		ShowLoading();
		if (response == null) {
			response = new MyCostResponse();
		}
		new Thread() {

			@Override
			public void run() {
				super.run();
				// Locks the response instance that existed when this thread started; the reply
				// then replaces the field inside the block.
				synchronized (response) {
					Map<String, String> params = new HashMap<String, String>();
					// The request carries no parameters of its own.
					CommonRequest commonRequest = new CommonRequest(
							"xl_balance/getbalance/DJEHBSUAAY", params,
							MyCostResponse.class);
					try {
						response = (MyCostResponse) DefaultHttpApiClient
								.getDefaulRestApiClient().execute(
										commonRequest);
						// Success sends a bare message; the handler reads the result from the
						// response field rather than from the message.
						if (response.getError().equals("0")) {
							mHandler.sendEmptyMessage(0);
						} else {
							errorMsg = response.getMsg();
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

	@Override
	public void onClick(View v) {
		// The pay button only closes this screen.
		if (v.getId() == R.id.pay_btn) {
			finish();
		}
	}

}
