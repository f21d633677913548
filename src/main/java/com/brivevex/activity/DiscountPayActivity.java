/*
 * Lets the user enter an amount for the order given by the "id" extra, sends it to the server,
 * then hands off to payment. The button validates the field. modifyMoney then posts order_id and
 * total_actual_pay on a worker thread, and mHandler either opens PayActivity with paytype "eshop"
 * or shows errorMsg. The payment result returns in onActivityResult, which may open
 * WebviewActivity on the returned URL and always closes this screen.
 */
package com.brivevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.brivevex.R;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.EmptyResponse;
import com.brivevex.util.CommonUtil;
import com.brivevex.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class DiscountPayActivity extends BaseMainActivity implements View.OnClickListener
{
	private String id;
	private EditText money_et;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_discount_pay);
		setTitle(R.string.goods_type_yhmd);
		// Sent as order_id and passed on to PayActivity under the same "id" key.
		id = getIntent().getStringExtra("id");
		money_et=(EditText) findViewById(R.id.money_et);
		findViewById(R.id.bug_btn).setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.bug_btn:


			// An empty field and a value rejected by CommonUtil.isMoney each show their own
			// message and stop before any request is made.
			if (money_et.getText().toString().length()==0)
			{
				showMsg(R.string.common_qtxxfje);
				return;
			}else if(!CommonUtil.isMoney(money_et.getText().toString()))
			{
				showMsg(R.string.common_qtxzqje);
				return;
				
			}
			
			modifyMoney();

			break;
		}
	}

	public void modifyMoney()
	{
		if (emptyResponse == null)
		{
			emptyResponse = new EmptyResponse();
		}
		new Thread()
		{
			@Override
			public void run()
			{
				super.run();
				synchronized (emptyResponse)
				{
					Map<String, String> params = new HashMap<String, String>();
					params.put("order_id", id);
					// The amount is read from the field inside the worker thread, so the request
					// carries the text present at send time.
					params.put("total_actual_pay", money_et.getText().toString());
					
					
					CommonRequest commonRequest = new CommonRequest("eshop_list/pay_edit_price/DJEHBSUAAY", params,
							EmptyResponse.class);
					try
					{
						emptyResponse = (EmptyResponse) DefaultHttpApiClient.getDefaulRestApiClient()
								.execute(commonRequest);

						// Error code "0" means the amount was accepted; any other code posts -1
						// with the server's message.
						if (emptyResponse.getError().equals("0"))
						{
							mHandler.sendEmptyMessage(0);
						}
						else
						{
							errorMsg = emptyResponse.getMsg();
							mHandler.sendEmptyMessage(-1);
						}
					}
					catch (HttpApiException e)
					{
						e.printStackTrace();
						errorMsg = e.getMessage();
						mHandler.sendEmptyMessage(-1);
					}
				}
			}

		}.start();
	}
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// hideLoading runs for every message and only dismisses the dialog if it is showing.
			hideLoading();
			switch (msg.what)
			{
			case -1:
				showMsg(errorMsg);
				break;
			case 0:
				
				Intent intent=new Intent();
				intent.setClass(mContext, PayActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("paytype", "eshop");
				// PAY_CODE marks the PayActivity result in onActivityResult.
				startActivityForResult(intent, PayActivity.PAY_CODE);
				break;
				
			default:
				break;
			}

		};
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);	

		// Only a RESULT_OK from the payment screen is handled; any other result leaves this screen
		// open.
		if ((requestCode == PayActivity.PAY_CODE) && resultCode == RESULT_OK)
		{
			int pay = data.getIntExtra("pay", 0);
			String result_url = data.getStringExtra("result_url");

			// When pay is 1, result_url is opened even if empty. Otherwise it is opened only when
			// non-empty. This screen finishes in both cases; for example, pay 0 with an empty URL
			// simply closes.
			if (pay == 1)
			{
				Intent intent = new Intent();
				intent.setClass(mContext, WebviewActivity.class);
				intent.putExtra("title", "");
				intent.putExtra("url", result_url);
				startActivityForResult(intent, FINISH_CODE);
				finish();
			}
			else
			{
				if (StringUtils.isNotEmpty(result_url))
				{
					Intent intent = new Intent();
					intent.setClass(mContext, WebviewActivity.class);
					intent.putExtra("title", "");
					intent.putExtra("url", result_url);
					startActivityForResult(intent, FINISH_CODE);
				}
				finish();
			}

			
		}

	}
}
