/*
 * Loads the card balances into a selectable list, fills the date range from the server clock, and
 * lets the user change either date through CommonDateActivity. After checking the choice, it
 * fetches the detailed records for the chosen balance and passes them to
 * ConsumptionRecordActivity. Each request runs on its own worker thread, stores its parsed result
 * in a field, and posts a code to mHandler: 0 for balances, 1 for records, 2 for server time, and
 * -1 for any failure, with the text in errorMsg. The handler then reads that field on the main
 * thread. Querying records needs the balance reply first, because the query button does nothing
 * until the adapter exists.
 */
package com.brivevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.brivevex.R;
import com.brivevex.adapter.ConsumptionDetailAdapter;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.MyCostDataBalance;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.MyCostDetailResponse;
import com.brivevex.http.response.MyCostResponse;
import com.brivevex.http.response.ServerTimeResponse;
import com.brivevex.util.StringUtils;
import com.brivevex.view.ScrollViewWithListView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 消费详单Activity
 */
public class ConsumptionDetailActivity extends BaseMainActivity implements View.OnClickListener {

	/**
	 * These text views hold the range as "yyyy-MM-dd" text; the date pickers, the server-time
	 * reply and the record query all read or write them.
	 */
	private TextView starttime_tv;
	private TextView endtime_tv;

	//选择开始日期
	private static final int START = 1000;
	//选择截止日期
	private static final int END = 1001;

	private ScrollViewWithListView listview;
	private ConsumptionDetailAdapter adapter;

	//请求余额
	private MyCostResponse response = null;
	//请求消费明细
	private MyCostDetailResponse myCostDetailResponse = null;
	//服务器时间
	private ServerTimeResponse serverTimeResponse;

	/**
	 * The balance row picked in the adapter, copied when the query button is pressed;
	 * queryRecordData and handler case 1 read its currency and card number.
	 */
	private MyCostDataBalance myCostDataBalance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContent(R.layout.activity_consumption_detail);
		setTitle(R.string.consumption_title);
		 
		starttime_tv = (TextView) innerView.findViewById(R.id.starttime_tv);
		endtime_tv = (TextView) innerView.findViewById(R.id.endtime_tv);
		listview = (ScrollViewWithListView) innerView.findViewById(R.id.listview);

		innerView.findViewById(R.id.xzksrq_btn).setOnClickListener(this);
		innerView.findViewById(R.id.xzjsrq_btn).setOnClickListener(this);
		innerView.findViewById(R.id.query_btn).setOnClickListener(this);

		// Both requests start together and finish in any order; only the balance reply shows and
		// hides the loading indicator.
		queryData();
		queryServertime();
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				hideLoading();

				// A new adapter is built even when the reply has no balances, so from then on the
				// query button passes its null check and reports that nothing is selected.
				adapter = new ConsumptionDetailAdapter(mContext);

				if (response.getData() != null && response.getData().getBalance() != null
						&& response.getData().getBalance().size() > 0) {
					adapter.setData(response.getData().getBalance());
				}

				listview.setAdapter(adapter);
				break;

			case 1:
				hideLoading();

				// An empty sale list shows a message in place of opening the record screen.
				if (myCostDetailResponse.getData().getSale().size() == 0) {
					showMsg(R.string.cost_record_mycxdxfjl);
				} else {
					Intent intent = new Intent();
					intent.setClass(mContext, ConsumptionRecordActivity.class);
					// These extra keys match those read in ConsumptionRecordActivity.onCreate;
					// maxpage tells that screen whether to offer loading more pages.
					intent.putExtra("currency", myCostDataBalance.getCurrency());
					intent.putExtra("cardcode", myCostDataBalance.getCard_num());
					intent.putExtra("beginTime", starttime_tv.getText().toString());
					intent.putExtra("endTime", endtime_tv.getText().toString());
					intent.putExtra("maxpage", myCostDetailResponse.getMaxpage());
					intent.putExtra("myCostDetailSaleDataList", (Serializable) myCostDetailResponse.getData().getSale());
					startActivityForResult(intent, 121);
				}

				break;

			case 2:
				// The server time is in milliseconds, as it is passed straight to Date, and the
				// format uses the device's default time zone.
				long servertime = serverTimeResponse.getServertime();

				SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");

				Date currentDate = new Date(servertime);

				endtime_tv.setText(sf.format(currentDate));
				// Subtracting 1000*60*60*24 = 86,400,000 ms (small enough for int arithmetic) puts
				// the start date one day before the end date.
				starttime_tv.setText(sf.format(new Date(servertime - 1000 * 60 * 60 * 24)));
				break;
			case -1:
				hideLoading();
				showMsg(errorMsg);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Shows the loading indicator, then fetches the balances on a worker thread and reports back
	 * through mHandler code 0 or -1.
	 */
	protected void queryData() {
		ShowLoading();

		// The field is made non-null before the thread starts, so the synchronized block has an
		// object to lock.
		if (response == null) {
			response = new MyCostResponse();
		}

		new Thread() {
			public void run() {
				super.run();

				synchronized (response) {
					HashMap<String, String> param = new HashMap<String, String>();
					CommonRequest request = new CommonRequest("xl_balance/getbalance/YOUR_API_KEY",
							param, MyCostResponse.class);
					try {
						response = (MyCostResponse) DefaultHttpApiClient.getDefaulRestApiClient().execute(request);

						// An error value of "0" means success; any other value sends the server's
						// msg to the -1 branch.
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
			};
		}.start();
	}

	/**
	 * Fetches the sale records for the selected balance and the current date range; it expects
	 * onClick to have set myCostDataBalance first.
	 */
	protected void queryRecordData() {
		ShowLoading();

		if (myCostDetailResponse == null) {
			myCostDetailResponse = new MyCostDetailResponse();
		}

		new Thread() {
			public void run() {
				super.run();

				// Locks on the balance response object, the same lock used by queryData.
				synchronized (response) {
					Map<String, String> param = new HashMap<String, String>();
					param.put("currency", myCostDataBalance.getCurrency());
					param.put("cardcode", myCostDataBalance.getCard_num());
					// The dates are sent as the same "yyyy-MM-dd" text shown on screen.
					param.put("beginTime", starttime_tv.getText().toString());
					param.put("endTime", endtime_tv.getText().toString());

					CommonRequest request = new CommonRequest("xlapp/cardBalanceDetail/YOUR_API_KEY",
							param, MyCostDetailResponse.class);
					try {
						myCostDetailResponse = (MyCostDetailResponse) DefaultHttpApiClient.getDefaulRestApiClient()
								.execute(request);

						if (myCostDetailResponse.getError().equals("0")) {
							mHandler.sendEmptyMessage(1);
						} else {
							errorMsg = myCostDetailResponse.getMsg();
							mHandler.sendEmptyMessage(-1);
						}
					} catch (HttpApiException e) {
						e.printStackTrace();
						errorMsg = e.getMessage();
						mHandler.sendEmptyMessage(-1);
					}
				}
			};
		}.start();
	}

	/**
	 * 请求服务器时间
	 */
	protected void queryServertime() {
		// Made non-null for the same reason as in queryData. No loading indicator is shown here,
		// but a failure still hides it through case -1.
		if (serverTimeResponse == null) {
			serverTimeResponse = new ServerTimeResponse();
		}

		new Thread() {
			public void run() {
				super.run();

				synchronized (serverTimeResponse) {
					HashMap<String, String> param = new HashMap<String, String>();

					CommonRequest request = new CommonRequest(
							"xlapp/getServertime/YOUR_API_KEY", param, ServerTimeResponse.class);
					try {
						serverTimeResponse = (ServerTimeResponse) DefaultHttpApiClient.getDefaulRestApiClient()
								.execute(request);

						if (serverTimeResponse.getError().equals("0")) {
							mHandler.sendEmptyMessage(2);
						} else {
							errorMsg = serverTimeResponse.getMsg();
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
		Intent intent = new Intent();
		switch (v.getId()) {
		// Both date buttons open CommonDateActivity with the current text as the default date; the
		// START and END request codes tell onActivityResult which field to fill.
		case R.id.xzksrq_btn:
			intent.setClass(ConsumptionDetailActivity.this, CommonDateActivity.class);
			intent.putExtra("defaultdatestr", starttime_tv.getText().toString());
			intent.putExtra("showChinese", true);
			startActivityForResult(intent, START);
			break;
		case R.id.xzjsrq_btn:
			intent.setClass(ConsumptionDetailActivity.this, CommonDateActivity.class);
			intent.putExtra("defaultdatestr", endtime_tv.getText().toString());
			intent.putExtra("showChinese", true);
			startActivityForResult(intent, END);
			break;
		case R.id.query_btn:
			// The adapter stays null until the balance reply is handled, so a press before then is
			// ignored.
			if (adapter == null) {
				return;
			}

			myCostDataBalance = adapter.getSlected();

			if (myCostDataBalance == null) {
				showMsg(R.string.cost_record_qxzbzxx);
				break;
			}

			// Checks run in order: a selected balance, a start date, an end date, then start not
			// after end; the first check that fails shows its message and stops.
			if (StringUtils.isEmpty(starttime_tv.getText().toString())) {
				showMsg(R.string.cost_record_qxzksrq);
				break;
			} else if (StringUtils.isEmpty(endtime_tv.getText().toString())) {
				showMsg(R.string.cost_record_qxzjsrq);
				break;
			}

			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");

			// If either date cannot be parsed, the exception is dropped, the order check is
			// skipped, and the query still runs.
			try {
				long starttime = sf.parse(starttime_tv.getText().toString()).getTime();
				long endtime = sf.parse(endtime_tv.getText().toString()).getTime();

				// For equal dates the times are equal, so a one-day range on a single date is
				// allowed.
				if (starttime > endtime) {
					showMsg(R.string.cost_record_ksrqbndyjsrq);
					break;
				}
			} catch (Exception e) {
			}

			queryRecordData();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled picker leaves the field unchanged; only RESULT_OK copies the "datestr" extra
		// into the matching view.
		if (requestCode == START && resultCode == RESULT_OK) {
			starttime_tv.setText(data.getStringExtra("datestr"));
		}
		if (requestCode == END && resultCode == RESULT_OK) {
			endtime_tv.setText(data.getStringExtra("datestr"));
		}

	}

}
