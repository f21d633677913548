/*
 * Shows the first step of a transfer flow: a list filled with twenty empty placeholder entries and
 * a next-step button. The button opens the second step for a result with request code 121. A query
 * runs a request on a new thread under the activity's lock and stores the response and error text
 * in fields. It then reports back through a main-thread handler that hides the loading indicator
 * and, on code -1, shows the error message.
 */
package com.brivevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brivevex.R;
import com.brivevex.adapter.TransferAccountsAdapter;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.CommonData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.RegistResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TransferAccountsFirstActivity extends BaseMainActivity implements View.OnClickListener{
	private ListView listview;
	private TransferAccountsAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_transfer_accounts_first);
		setTitle(R.string.transferaccounts_title);
		
		innerView.findViewById(R.id.nextstept_btn).setOnClickListener(this);
		
		listview = (ListView)innerView.findViewById(R.id.listview);
		List<CommonData> list = new ArrayList<CommonData>();
		// Twenty blank CommonData objects fill the list; no entry carries real data at this point.
		for(int i = 0;i < 20;i++){
			CommonData commonData = new CommonData();
			list.add(commonData);
		}
		adapter = new TransferAccountsAdapter(this);
		adapter.setData(list);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				
			}
		});
	}
	/**
	 * Created on the main thread, so the worker's messages run here: 0 means success and only
	 * hides loading, -1 also shows errorMsg.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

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
	/**
	 * Created once if null, then replaced by the result of each execute call.
	 */
	RegistResponse response = null;
	protected void queryData() {

		ShowLoading();

		if (response == null) {
			response = new RegistResponse();
		}

		new Thread() {
			public void run() {

				super.run();

				// Locking on the activity makes overlapping queries run one after another, so
				// response and errorMsg are written by one thread at a time.
				synchronized (TransferAccountsFirstActivity.this) {
					HashMap<String, String> params = new HashMap<String, String>();
					CommonRequest request = new CommonRequest(
							"xlmembercard/GetComList/DJEHBSUAAY", 
							params, RegistResponse.class);

					try {
						response = (RegistResponse) DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
						// An error value of "0" means success; any other value sends the server's
						// message as the error.
						if (response.getError().equals("0")) {
							mHandler.sendEmptyMessage(0);
						} else {
							errorMsg = response.getMsg();
							mHandler.sendEmptyMessage(-1);
						}
					} catch (HttpApiException e) {
						e.printStackTrace();
						errorMsg = e.getMessage();
						// Network or parse failures take the same -1 path as a server error, with
						// the exception message as the error text.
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
		case R.id.nextstept_btn:
			intent.setClass(mContext, TransferAccountsSecondActivity.class);
			// The second step's result comes back to this activity under request code 121.
			startActivityForResult(intent, 121);
			break;

		default:
			break;
		}
		
	}
}
