/*
 * Runs the second step of getting back a password: it sends an SMS code to the phone passed in,
 * checks the code the user types, and then moves on to GetBackPwdThirdActivity with the chosen
 * card's vipcode and member id. Network calls run on worker threads and report to mHandler by
 * message code. mHandler also drives the 60-second resend countdown and opens a card picker when
 * the phone has several cards. An OK result from the third step is passed back with its headerkey
 * and token, and this screen closes.
 */
package com.brivevex.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brivevex.R;
import com.brivevex.adapter.CommonDialogAdapter;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.CommonData;
import com.brivevex.http.model.VipInfo;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.ResetPassResponse;
import com.brivevex.progressbar.CommonDialog;
import com.brivevex.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class GetBackPwdSecondActivity extends BaseMainActivity implements View.OnClickListener{

	ResetPassResponse response = null;
	private Button sendVerifyCode_btn,confirm_btn;
	private TextView sendPhone_et;
	private EditText yzm_et;
	private String phone = "";
	private Context mContext;
	//会员卡列表
	private List<CommonData> cardList = new ArrayList<CommonData>();
	private CommonDialog commonDialog;
	private CommonDialogAdapter commonDialogAdapter;
	public static GetBackPwdSecondActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_get_back_pwd_second);
		setTitle(R.string.getbackpwd_title);
		mContext = this;
		instance = this;
		response = new ResetPassResponse();
		initView();
		phone = getIntent().getStringExtra("phone");
		// The phone extra must be non-null and at least seven characters long, or substring
		// throws; for "12345678901" the prompt masks it as "123****8901".
		sendPhone_et.setText("请输入"+ phone.substring(0, 3) +"****"+phone.substring(7, phone.length())+"收到的短信验证码");
	}

	private void initView(){
		sendVerifyCode_btn = (Button) innerView.findViewById(R.id.sendVerifyCode_btn);
		confirm_btn = (Button) innerView.findViewById(R.id.confirm_btn);
		sendPhone_et = (TextView) innerView.findViewById(R.id.sendPhone_et);
		yzm_et = (EditText) innerView.findViewById(R.id.yzm_et);
		sendVerifyCode_btn.setOnClickListener(this);
		confirm_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.sendVerifyCode_btn:
			// Routed through mHandler message 2, which hides the loading view and then calls
			// sendPhoneCode.
			mHandler.sendEmptyMessage(2);
			break;
		case R.id.confirm_btn:
			if(StringUtils.isEmpty(yzm_et.getText().toString())){
				showMsg(R.string.common_qsryzm);
				return;
			}
			if(yzm_et.getText() != null && !"".equals(yzm_et.getText().toString())){
				checkCode();
			}
			break;
		}
	}

	private void sendPhoneCode(){
		ShowLoading();
		if(response == null){
			response = new ResetPassResponse();
		}
		
		new Thread() {
			@Override
			public void run() {
				super.run();
				synchronized (response) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("phone",phone);
					// The "forget" type goes with the phone; success sends 3, which starts the
					// countdown and disables the button, and any other error sends -1 with the
					// server message.
					params.put("type","forget");
					CommonRequest request = new CommonRequest(
							"send_sms/sendPhoneCode/DJEHBSUAAY", params,ResetPassResponse.class);
					try {
						response = (ResetPassResponse) DefaultHttpApiClient
								.getDefaulRestApiClient().execute(request);
						if (response.getError().equals("0")) {
							mHandler.sendEmptyMessage(3);
						}else{
							mHandler.sendEmptyMessage(-1);
						}
					} catch (HttpApiException e) {
						e.printStackTrace();
						// Exceptions bypass mHandler's message codes and are shown through
						// showRequestError.
						showRequestError(e);
					}
				}
			}
		}.start();
	}

	/**
	 * 校验验证码
	 * 
	 */
	private void checkCode() {
		ShowLoading();
		if(response == null){
			response = new ResetPassResponse();
		}
		new Thread() {
			@Override
			public void run() {
				super.run();
				synchronized (response) {
					Map<String, String> params = new HashMap<String, String>();
					// The typed code is read on the worker thread when the request is built.
					params.put("info[msgcode]",yzm_et.getText().toString());
					params.put("info[phone]", phone);
					CommonRequest request = new CommonRequest(
							"xlapp/forgetpwd_checkcode/DJEHBSUAAY", params, ResetPassResponse.class);
					try {
						response = (ResetPassResponse) DefaultHttpApiClient
								.getDefaulRestApiClient().execute(request);
						if (response.getError().equals("0")) {
							// Message 0 picks the next screen from the card count in this
							// response.
							mHandler.sendEmptyMessage(0);
						}else{
							mHandler.sendEmptyMessage(-1);
						}

					} catch (HttpApiException e) {
						e.printStackTrace();
						showRequestError(e);
					}
				}
			}
		}.start();
	}
	
	private void showRequestError(final HttpApiException e) {
		// Posted to mHandler so that the loading view and the toast are touched on the main
		// thread, not on the worker thread that caught the exception.
		mHandler.post(new Runnable() {
			public void run() {
				hideLoading();
				Toast.makeText(GetBackPwdSecondActivity.this,
						e.toString(), Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * 描述: 跳转到第三步
	 */
	private void jump2Third(String vipCode,String memberId){
		Intent intent = new Intent();
		intent.setClass(GetBackPwdSecondActivity.this, GetBackPwdThirdActivity.class);
		intent.putExtra("phone", phone);
		intent.putExtra("vipcode", vipCode);
		// The phone number is sent both as phone and as username.
		intent.putExtra("username", phone);
		intent.putExtra("memberId", memberId);
		startActivityForResult(intent, 10002);
	}

	private CommonDialog.BtnClick btnClick = new CommonDialog.BtnClick() {

		@Override
		public void onConfirm() {
			String vipCode = "";
			String membId = "";
			// Takes the first selected card; if none is selected, both values stay empty strings
			// and are still passed on.
			for (CommonData data : cardList) {
				if (data.isSelected()) {
					vipCode = data.getComCode();
					membId = data.getSrc();
					break;
				}
			}
			jump2Third(vipCode,membId);
		}
	};

	Handler handler = new Handler();
	/**
	 * Seconds left before the resend button works again; it is reset to 60 when the countdown
	 * ends.
	 */
	private int timer = 60;

	Runnable runnable = new Runnable(){
		public void run() {
			timer--;
			// Re-posts itself before reporting, so each tick schedules the next; from 60 the
			// button shows 59 down to 0, and the tick that makes it -1 ends the loop.
			handler.postDelayed(this, 1000);
			mHandler.sendEmptyMessage(4);
		}
	};
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs for every message, countdown ticks in case 4 included.
			hideLoading();
			switch (msg.what) {
			case -1:
				Toast.makeText(GetBackPwdSecondActivity.this,
						response.getMsg(), Toast.LENGTH_LONG).show();
				break;
			case 0:
				// More than one card opens a picker with the first card preselected; zero shows a
				// not-found message; the remaining case jumps straight on with the first vipinfo
				// entry.
				if (response.getCard_count() > 1) {
					cardList.clear();
					for (VipInfo vipinfo : response.getVipinfo()) {
						CommonData common = new CommonData();
						common.setComCode(vipinfo.getVipcode());
						common.setComName(vipinfo.getVipcode());
						common.setSrc(vipinfo.getMember_id());
						cardList.add(common);
					}
					cardList.get(0).setSelected(true);

					commonDialog = new CommonDialog(
							GetBackPwdSecondActivity.this, R.style.es_yygl);
					commonDialog.show();

					commonDialogAdapter = new CommonDialogAdapter(
							mContext);
					commonDialogAdapter.setData(cardList);
					commonDialogAdapter.notifyDataSetChanged();
					commonDialog.setAdapter(commonDialogAdapter);
					commonDialog.setBtnVisibility(View.VISIBLE);
					commonDialog.setBtnClick(btnClick);
					commonDialog.setTitle(getResources().getString(
							R.string.login_title1));
				} else if(response.getCard_count() == 0){
					Toast.makeText(GetBackPwdSecondActivity.this,
							getResources().getString(R.string.getbackpwd_notfindmemberid), Toast.LENGTH_LONG).show();
				}else{
					jump2Third(response.getVipinfo().get(0).getVipcode(),response.getVipinfo().get(0).getMember_id());
				}
				break;
			case 2:
				sendPhoneCode();
				break;
			case 3:
				handler.postDelayed(runnable, 1000);
				sendVerifyCode_btn.setClickable(false);
				sendVerifyCode_btn
						.setTextColor(getResources().getColor(R.color.es_grey4));
				sendVerifyCode_btn.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.border_radius_grey));
				break;
			case 4:
				if (timer >= 0) {
					sendVerifyCode_btn.setText(timer+mContext.getResources().getString(R.string.login_reset_getcheckcode));
				} else {
					// The runnable has already queued its next tick, so removing it here is what
					// stops the countdown.
					handler.removeCallbacks(runnable);
					timer = 60;
					sendVerifyCode_btn.setText(mContext.getResources()
							.getString(R.string.common_hqyzm));
					sendVerifyCode_btn.setClickable(true);
					sendVerifyCode_btn.setTextColor(getResources().getColor(
							R.color.pink2));
					sendVerifyCode_btn
							.setBackgroundDrawable(getResources()
									.getDrawable(
											R.drawable.border_radius_5_bak_white_bor_pink1));
					
				}
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the third step is passed back with its headerkey and token, and
		// this screen then finishes, so the first step receives the same values under the same
		// request code.
		if (requestCode == 10002 && resultCode == RESULT_OK) {
			final Intent intent = new Intent();
			Bundle bd = new Bundle();
			bd.putString("headerkey", data.getStringExtra("headerkey"));
			bd.putString("token", data.getStringExtra("token"));
			intent.putExtras(bd);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
