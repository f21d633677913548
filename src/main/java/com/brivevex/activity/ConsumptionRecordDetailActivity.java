/*
 * Fetches the detail for one sale record, keyed by the comCode and bill date of the
 * CostRecordSaleData passed in the "costRecordSaleData" extra. The request runs on a worker thread
 * and posts code 0 on success or -1 with errorMsg on failure. The handler hides the loading
 * indicator for every message and shows text only for -1, so a successful reply changes nothing on
 * screen beyond that. Click handling is declared but does nothing.
 */
package com.brivevex.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.brivevex.R;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.CostRecordSaleData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.CostRecordDetailResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 消费记录详细Activity
 */
@SuppressLint("HandlerLeak")
public class ConsumptionRecordDetailActivity extends BaseMainActivity implements View.OnClickListener {

	private CostRecordSaleData costRecordSaleData;

	private CostRecordDetailResponse response;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContent(R.layout.activity_consumption_record_detail);
		setTitle(R.string.consumption_title_record_detail);

		// This must be present and carry comCode and billDate, because queryData reads both on its
		// worker thread.
		costRecordSaleData = (CostRecordSaleData) getIntent().getSerializableExtra("costRecordSaleData");

		queryData();
	}

	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			// Runs before the switch, so the indicator from queryData is hidden for success and
			// failure alike.
			hideLoading();

			switch (msg.what) {
			case -1:
				showMsg(errorMsg);
				break;

			default:
				break;
			}
		}
	};

	protected void queryData() {
		ShowLoading();

		// Created before the thread starts so that synchronized(response) has a non-null lock.
		if (response == null) {
			response = new CostRecordDetailResponse();
		}

		new Thread() {
			public void run() {
				super.run();

				synchronized (response) {
					Map<String, String> param = new HashMap<String, String>();
					param.put("comCode", costRecordSaleData.getComCode());
					param.put("date", costRecordSaleData.getBillDate());

					CommonRequest request = new CommonRequest("xlapp/GetSaleMastDetail/YOUR_API_KEY",
							param, CostRecordDetailResponse.class);
					try {
						response = (CostRecordDetailResponse) DefaultHttpApiClient.getDefaulRestApiClient()
								.execute(request);

						// An error value of "0" sends code 0, which the handler's default branch
						// handles; any other value sends the server's msg to code -1.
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

	@Override
	public void onClick(View v) {
	}
}
