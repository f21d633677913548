/*
 * Shows the member's locked amounts in a list. onCreate finds the ListView and calls queryData,
 * which sends a request with no parameters on a background thread. The reply is stored in
 * response, and code 0 or -1 is posted to mHandler. On the activity thread, mHandler binds the
 * reply to a LockAmountAdapter or shows errorMsg.
 */
package com.brivevex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.brivevex.R;
import com.brivevex.adapter.LockAmountAdapter;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.LockAmountResponse;

import java.util.HashMap;

public class LockAmountActivity extends BaseMainActivity {
	private static final int END = 1001;
	private static final int START = 1000;
	private LockAmountAdapter adapter;
	private ListView listview;
	/**
	 * Written by the worker thread and read by mHandler after message 0. It starts as a
	 * placeholder so that synchronized has a non-null monitor.
	 */
	private LockAmountResponse response;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_lock_amount);
		setTitle(R.string.walle_sdje);

		listview = (ListView) innerView.findViewById(R.id.listview);
		queryData();
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			hideLoading();
			switch (msg.what) {
			case 0:
				// A new adapter is built for every successful reply, replacing whatever the list
				// showed before.
				adapter = new LockAmountAdapter(mContext);
				adapter.setData(response.getData());
				listview.setAdapter(adapter);

				break;
			case -1:
				showMsg(errorMsg);
				break;
			}
		};
	};

	protected void queryData() {
		ShowLoading();
		if (response == null) {
			response = new LockAmountResponse();
		}

		new Thread() {
			@Override
			public void run() {
				super.run();
				synchronized (response) {
					HashMap<String, String> params = new HashMap<String, String>();
					// The parameter map is empty, so the request carries only the endpoint path.
					CommonRequest request = new CommonRequest("xl_balance/getclockinfo/DJEHBSUAAY", params,
							LockAmountResponse.class);
					try {
						response = (LockAmountResponse) DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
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

}
