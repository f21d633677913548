/*
 * Lets the member choose the enterprise they often visit. queryData loads the enterprise list into
 * the ListView through a CommonDialogAdapter. The save button opens a dialog that asks for a
 * verification code. Confirming it calls updateData, which sends the typed code, the selected
 * enterprise's comcode and strRand. On success the enterprise name is saved into the cached member
 * info and the screen closes. On failure the error is shown and a new code image is loaded. Worker
 * threads post codes 0, -1, -2 and 2 to mHandler, which handles all UI changes on the activity
 * thread.
 */
package com.brivevex.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.brivevex.R;
import com.brivevex.adapter.CommonDialogAdapter;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.CommonData;
import com.brivevex.http.model.UserData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.EmptyResponse;
import com.brivevex.http.response.RegistResponse;
import com.brivevex.progressbar.UserCustomDialog;
import com.brivevex.util.CommonUtil;
import com.brivevex.util.SharedPreferencesUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class MemberInfoChangeOftenEnterpriseActivity extends BaseMainActivity implements View.OnClickListener{
	private ListView listview;
	private RegistResponse registResponse = null;
	private CommonDialogAdapter commonDialogAdapter;
	private List<CommonData> storeList;

	/**
	 * Current time in milliseconds, used as the strRand query value of the code image URL. The
	 * same value is sent with the update, and it is regenerated each time a new image is
	 * requested.
	 */
	private String strRand;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_member_info_change_often_enterprise);
		setTitle(R.string.member_info_title_cqqy);
		
		listview = (ListView) innerView.findViewById(R.id.listview);
		
		innerView.findViewById(R.id.save_btn).setOnClickListener(this);
		
		queryData();
	}
	
	/**
	 * code is the text typed in the dialog. The selected enterprise is read from the adapter on
	 * the worker thread, so the adapter must have a selection. onClick checks for one before it
	 * opens the dialog.
	 */
	protected void updateData(final String code) {
		ShowLoading();
		if (emptyResponse == null) {
			emptyResponse = new EmptyResponse();
		}
		new Thread() {
			@Override
			public void run() {
				super.run();
				synchronized (emptyResponse) {
					Map<String,String> params=new HashMap<String, String>(); 
					CommonData comon = commonDialogAdapter.getCommonData();
					
					params.put("strRand", strRand);
					params.put("code", code);
					params.put("comcode", comon.getComCode());
					CommonRequest request = new CommonRequest("xlapp/updateCard/DJEHBSUAAY", params, EmptyResponse.class);
					try {
						emptyResponse = (EmptyResponse) DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
						if (emptyResponse.getError().equals("0")) {
							mHandler.sendEmptyMessage(2);
						} else {
							errorMsg = emptyResponse.getMsg();
							// Two messages are posted in order. -1 shows the error, then -2
							// replaces the code image, so a retry needs a new code.
							mHandler.sendEmptyMessage(-1);
							mHandler.sendEmptyMessage(-2);
						}
					} catch (HttpApiException e) {
						e.printStackTrace();
						errorMsg = e.getMessage();
						mHandler.sendEmptyMessage(-1);
						mHandler.sendEmptyMessage(-2);
					}
				}
			}
		}.start();
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			hideLoading();
			switch (msg.what) {
			case 0:
				// A new adapter is created for each loaded list, so any earlier selection is lost.
				storeList = registResponse.getData();

				commonDialogAdapter = new CommonDialogAdapter(mContext);

				commonDialogAdapter.setData(storeList);
				listview.setAdapter(commonDialogAdapter);

				break;

			case -1:
				showMsg(errorMsg);
				break;
			case -2:
				// update failed: load a fresh verification code image
				strRand = String.valueOf(new Date().getTime());
				userCustomDialog.setCodeImg(
				(String) SharedPreferencesUtil.getObject("server_url")+"xlapp/getMathCode/DJEHBSUAAY?strRand="+ strRand);
				break;
			case 2:
				// The selection is read again, and the enterprise name is written back into the
				// cached "memberinfo" under the same key before the screen closes.
				CommonData comon = commonDialogAdapter.getCommonData();
				UserData userData = (UserData) SharedPreferencesUtil.getObject("memberinfo");
				userData.setOftenGoToTheEnterprise(comon.getComName());
				SharedPreferencesUtil.saveObject("memberinfo", userData);
				finish();
				break;
			}

		};
	};

	protected void queryData() {
		ShowLoading();

		if (registResponse == null) {
			registResponse = new RegistResponse();
		}

		new Thread() {
			@Override
			public void run() {
				super.run();
				synchronized (registResponse) {
					HashMap<String, String> params = new HashMap<String, String>();
					CommonRequest request = new CommonRequest("xlmembercard/GetComList/DJEHBSUAAY", params,
							RegistResponse.class);
					try {
						registResponse = (RegistResponse) DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
						if (registResponse.getError().equals("0")) {
							mHandler.sendEmptyMessage(0);
						} else {
							errorMsg = registResponse.getMsg();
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
	
	/**
	 * Callbacks from the verification dialog. onConfirm expects the typed code under the "code"
	 * key. getCheckcode loads a new image with a new strRand.
	 */
	UserCustomDialog.BtnClick btnClick = new UserCustomDialog.BtnClick() {

		@Override
		public void onConfirm(Map<String, Object> map) {
			updateData(map.get("code").toString());
		}

		@Override
		public void getCheckcode() {
			strRand = String.valueOf(new Date().getTime());
			userCustomDialog.setCodeImg(
			(String) SharedPreferencesUtil.getObject("server_url")+"xlapp/getMathCode/DJEHBSUAAY?strRand="+ strRand);
		}
	};

	@Override
	public void onClick(View v) {
		// With no network the click is ignored and no message is shown.
		if (!CommonUtil.isNetConnected()) {
			return;
		}
		switch (v.getId()) {
		case R.id.save_btn:
			try {
				// The adapter is null until the list has loaded, and its selection is null until
				// the user picks an entry. Both cases show the same prompt.
				if (commonDialogAdapter == null) {
					showMsg(R.string.member_info_title_qxzcqqy);
					return;
				}
				if (commonDialogAdapter.getCommonData() == null) {
					showMsg(R.string.member_info_title_qxzcqqy);
					return;
				}
				
				
				// A new dialog is created on each click. The listener is attached before the first
				// image is requested, and strRand is regenerated so each dialog starts with a
				// fresh code image.
				userCustomDialog = new UserCustomDialog(mContext, R.style.es_yygl, 3);
				userCustomDialog.show();
				userCustomDialog.setBtnClick(btnClick);
				strRand = String.valueOf(new Date().getTime());
				userCustomDialog.setCodeImg(
				(String) SharedPreferencesUtil.getObject("server_url")+"xlapp/getMathCode/DJEHBSUAAY?strRand="+ strRand);
			} catch (Exception e) {
			}

			break;
		}
	}
}
