/*
 * Shows the image passed in the "pic" extra with two buttons: task_tv opens WebviewActivity on the
 * discount voucher page and closes this screen, and task_close just closes it.
 */
package com.brivevex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.brivevex.R;
import com.brivevex.application.MyApplication;
import com.brivevex.util.ImageUtil;

public class UseCardActivity extends Activity{
	private ImageView task_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_use_card);
		task_img=(ImageView) findViewById(R.id.task_img);
		ImageUtil.displayDefaultImage(getIntent().getStringExtra("pic"),task_img);
		
		findViewById(R.id.task_tv).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(UseCardActivity.this,WebviewActivity.class);
				// An empty title is passed here.
				intent.putExtra("title", "");
				intent.putExtra("url", MyApplication.getIns().getWebviewUrl("app/member/discountvoucher?third_party=1"));
				startActivity(intent);
				finish();
			}
		});
		
		findViewById(R.id.task_close).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
