/*
 * Shows the result screen after payment is opened, with three ways out: recharge, the home screen
 * and the wallet. Each choice starts the target activity and finishes this one, so back does not
 * return here. yes_btn is looked up through innerView, while yes_btn1 and ao_tv are looked up with
 * findViewById.
 */
package com.brivevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.brivevex.R;
import com.brivevex.util.SharedPreferencesUtil;

/**
 * 开通支付成功
 */
public class OpenPaymentSuccessActivity extends BaseMainActivity  implements OnClickListener{
	private TextView ao_tv;
	private Button yes_btn1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_openpayment_success);
		setTitle(R.string.openpayment_success_title);
		initViews();
		addListener();
	}
	
	public void initViews() {
		ao_tv = (TextView) findViewById(R.id.ao_tv);
		yes_btn1 = (Button) findViewById(R.id.yes_btn1);
		innerView.findViewById(R.id.yes_btn).setOnClickListener(this);
	}
	
	public void addListener() {
		ao_tv.setOnClickListener(this);
		yes_btn1.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.yes_btn:
			intent.setClass(this, RechargeActivity.class);
			startActivityForResult(intent, 121);
			finish();
			break;
		case R.id.yes_btn1:
			intent.setClass(this, EsHomeActivity.class);
			// Only the home route stores "1" under "return_type" in shared preferences before
			// leaving.
			SharedPreferencesUtil.saveObject("return_type","1");
			finish();
			startActivityForResult(intent, 121);
			break;
		case R.id.ao_tv:
			intent.setClass(this, MyWalletActivity.class);
			startActivityForResult(intent, 121);
			finish();
			break;
		default:
			break;
		}
	}
}
