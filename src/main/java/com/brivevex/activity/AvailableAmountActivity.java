/*
 * Fetches the user's balance on a worker thread and lists it through AvailabelAmountAdapter once
 * mHandler gets the result on the main thread. A button opens the recharge screen and closes this
 * one.
 */
package com.brivevex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.brivevex.R;
import com.brivevex.adapter.AvailabelAmountAdapter;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.MyCostResponse;

import java.util.HashMap;

@SuppressLint("HandlerLeak")
public class AvailableAmountActivity extends BaseMainActivity implements View.OnClickListener {
	private ListView listview;
	private Button available_btn;
	private AvailabelAmountAdapter adapter;
	/**
	 * Stays null until the first query creates a placeholder, which the worker thread then
	 * replaces with the server response.
	 */
	private MyCostResponse response=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_available_amount);
		setTitle(R.string.available_amount_title);
		listview = (ListView) innerView.findViewById(R.id.listview);
		available_btn=(Button) findViewById(R.id.available_btn);
		available_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(AvailableAmountActivity.this,RechargeActivity.class);
				// Because this activity finishes at once, it does not stay around to receive the
				// result for request code 121.
				startActivityForResult(intent, 121);
				finish();
			}
		});
		queryData();
	}
	protected void queryData() {
		ShowLoading();
		if(response==null){
			response=new MyCostResponse();
		}
		new Thread(){
			@Override
			public void run() {
				super.run();
				synchronized (response) {
					HashMap<String, String> params=new HashMap<String, String>();
					// The balance request sends no parameters.
					CommonRequest mRequest=new CommonRequest("xl_balance/getbalance/DJEHBSUAAY", params, MyCostResponse.class);
					try {
						response=(MyCostResponse) DefaultHttpApiClient.getDefaulRestApiClient().execute(mRequest);
						if(response.getError().equals("0")){
							mHandler.sendEmptyMessage(0);
						}else {
							errorMsg=response.getMsg();
							mHandler.sendEmptyMessage(-1);
						}
					} catch (HttpApiException e) {
						e.printStackTrace();
						errorMsg=e.getMessage();
						mHandler.sendEmptyMessage(-1);
					}
				}
			}
		}.start();
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();

		// The switch has no cases; the recharge button uses its own listener set in onCreate.
		switch (id) {

		default:
			break;
		}

	}
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			hideLoading();
			switch (msg.what) {
			case -1:
				showMsg(errorMsg);
				break;
			case 0:
				// The adapter is only built when data is present; otherwise the list stays as it
				// was, which is empty on the first load.
				if(response.getData()!=null){
					adapter = new AvailabelAmountAdapter(mContext);
					adapter.setData(response.getData().getBalance());
					listview.setAdapter(adapter);
				}
				break;
			default:
				break;
			}
		}
	};
}
