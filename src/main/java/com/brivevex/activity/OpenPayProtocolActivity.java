/*
 * Shows the payment protocol screen with a fixed layout and title; its click handler does nothing.
 */
package com.brivevex.activity;

import android.os.Bundle;
import android.view.View;

import com.brivevex.R;

/***
 * 开通支付 支付协议
 */
public class OpenPayProtocolActivity extends BaseMainActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_openpay_protocol);
		setTitle(R.string.openpayment_protocol_title);
	}

	@Override
	public void onClick(View v) {
	}
}
