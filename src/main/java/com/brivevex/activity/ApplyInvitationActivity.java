/*
 * Lists pending family join requests, titled by the intent extra "type", and lets the user agree
 * to or refuse each one. queryApplyInvitation loads the list on a worker thread; tapping agree or
 * refuse in the adapter stores the entry in doEntity and opens a confirm dialog, whose confirm
 * button runs agree() or refuse(). Those post the entry's id to their own endpoint, and mHandler
 * reloads the list after each outcome. The screen closes itself once the list comes back empty.
 */
package com.brivevex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.brivevex.R;
import com.brivevex.adapter.ApplyInvitationAdapter;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.ApplyInvitationData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.ApplyInvitationResponse;
import com.brivevex.http.response.EmptyResponse;
import com.brivevex.progressbar.UserCustomDialog;

import java.util.HashMap;
import java.util.Map;

public class ApplyInvitationActivity extends BaseMainActivity {
	private ApplyInvitationResponse applyInvitationResponse;
	private ApplyInvitationAdapter adapter;
	private ListView listview;
	
	private static final int START = 1000;
	private static final int END = 1001;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_apply_invitation);
		
		// The type extra, 0 when absent, only picks the title; the query below does not use it.
		int type=getIntent().getIntExtra("type", 0);
		if(type==0){			
			setTitle(R.string.family_cysqlb);
		}else{
			setTitle(R.string.family_hzyqlb);
		}
		listview=(ListView) innerView.findViewById(R.id.listview);
		queryApplyInvitation();
	}
	
	protected void queryApplyInvitation() {
		ShowLoading();
		if(applyInvitationResponse==null){
			applyInvitationResponse=new ApplyInvitationResponse();
		}
		new Thread(){
			@Override
			public void run() {
				super.run();
				synchronized (applyInvitationResponse) {
					Map<String , String> params=new HashMap<String, String>();
					// The request carries no parameters.
					CommonRequest mRequest=new CommonRequest("family/getJoinMsg/DJEHBSUAAY", params, ApplyInvitationResponse.class);
					try {
						applyInvitationResponse=(ApplyInvitationResponse) DefaultHttpApiClient.getDefaulRestApiClient().execute(mRequest);
						if(applyInvitationResponse.getError().equals("0")){
							// Handler codes: 3 means the list loaded, 0 means an agree succeeded,
							// 1 means a refuse succeeded, -1 means an agree or refuse failed, and
							// END means the list query failed.
							mHandler.sendEmptyMessage(3);
						}else {
							errorMsg=applyInvitationResponse.getMsg();
							mHandler.sendEmptyMessage(END);
						}
					} catch (HttpApiException e) {
						e.printStackTrace();
						errorMsg=e.getMessage();
						mHandler.sendEmptyMessage(END);
					}
				}
			}
		}.start();
	}
	
	private Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
			// The loading dialog is hidden first for every message code, before the list or toast
			// is handled.
			hideLoading();
			switch (msg.what) {
			case -1:
				// A -1 from an agree or refuse reloads the list before the message is shown.
				queryApplyInvitation();
				showMsg(errorMsg);
				break;
			case END:
				showMsg(errorMsg);
				break;
			case 3:
				// A missing or empty list closes the screen, e.g. with one pending entry, a
				// successful agree posts 0, the reload posts 3 with no data, and the activity
				// finishes.
				if(applyInvitationResponse.getData()==null||applyInvitationResponse.getData().size()==0){
					finish();
					return;
				}
				// The adapter is rebuilt on each load so its rows and click callback follow the
				// latest response.
				adapter=new ApplyInvitationAdapter(mContext);
				adapter.setOnItemClick(onItemClick);
				adapter.setData(applyInvitationResponse.getData());
				listview.setAdapter(adapter);
				break;
			case 0:
				showMsg(R.string.common_allagree);
				queryApplyInvitation();
				break;
			case 1:
				showMsg(R.string.common_allrefuse);
				queryApplyInvitation();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Holds the entry of the most recently opened dialog; agree() and refuse() read its id on the
	 * worker thread, so it is set before each dialog is shown.
	 */
	private ApplyInvitationData doEntity;
	public ApplyInvitationAdapter.OnItemClick onItemClick=new ApplyInvitationAdapter.OnItemClick() {
		@Override
		public void refuse(ApplyInvitationData entity) {
			 doEntity=entity;
			 // The refuse dialog shows a fixed warning text, while the agree dialog below shows
			 // the entry's own message.
			 userCustomDialog = new UserCustomDialog(mContext,R.style.es_yygl,0);
				userCustomDialog.show();
				userCustomDialog.setTitle(R.string.family_zyts);
				userCustomDialog.setCommonContaner(getStringByStrId(R.string.family_jjcwjtcy));
				userCustomDialog.setLeftBtn(R.string.common_cancle);
				userCustomDialog.setRightBtn(R.string.common_confirm);
				userCustomDialog.setBtnClick(refuseBtnClick);
		}
		
		@Override
		public void agree(ApplyInvitationData entity) {
			 doEntity=entity;
			 userCustomDialog = new UserCustomDialog(mContext,R.style.es_yygl,0);
				userCustomDialog.show();
				userCustomDialog.setTitle(R.string.family_zyts);
				userCustomDialog.setCommonContaner(entity.getMsg());
				userCustomDialog.setLeftBtn(R.string.common_cancle);
				userCustomDialog.setRightBtn(R.string.common_agree);
				userCustomDialog.setBtnClick(agreeBtnClick);
		}
	};
	/**
	 * Wired to the agree dialog; refuseBtnClick below is wired to the refuse dialog. getCheckcode has
	 * no use here.
	 */
	UserCustomDialog.BtnClick agreeBtnClick=new UserCustomDialog.BtnClick() {
		@Override
		public void onConfirm(Map<String, Object> map) {
			agree();
		}
		
		@Override
		public void getCheckcode() {}
	};
	UserCustomDialog.BtnClick refuseBtnClick=new UserCustomDialog.BtnClick() {
		@Override
		public void onConfirm(Map<String, Object> map) {
			refuse();
		}
		
		@Override
		public void getCheckcode() {}
	};
	/**
	 * Posts doEntity's id to the join endpoint; success posts 0 and failure posts -1, and both
	 * lead to a reload.
	 */
	protected void agree() {
		ShowLoading();
		if(emptyResponse==null){
			emptyResponse=new EmptyResponse();
		}
		new Thread(){
			@Override
			public void run() {
				super.run();
				// agree() and refuse() share the emptyResponse field, so both write their result
				// into the same place.
				synchronized (emptyResponse) {
					Map<String, String> params=new HashMap<String, String>();
					params.put("id", doEntity.getId());
					CommonRequest mRequest=new CommonRequest("family/joinFamily/DJEHBSUAAY", params, EmptyResponse.class);
					try {
						emptyResponse=(EmptyResponse) DefaultHttpApiClient.getDefaulRestApiClient().execute(mRequest);
						if(emptyResponse.getError().equals("0")){
							mHandler.sendEmptyMessage(0);
						}else{
							errorMsg=emptyResponse.getMsg();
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
	/**
	 * Posts doEntity's id to the unjoin endpoint; success posts 1, failure posts -1.
	 */
	protected void refuse() {
		ShowLoading();
		if(emptyResponse==null){
			emptyResponse=new EmptyResponse();
		}
		new Thread(){
			@Override
			public void run() {
				super.run();
				synchronized (emptyResponse) {
					Map<String, String> params=new HashMap<String, String>();
					params.put("id", doEntity.getId());
					CommonRequest mRequest=new CommonRequest("family/unjoinFamily/DJEHBSUAAY", params, EmptyResponse.class);
					try {
						emptyResponse=(EmptyResponse) DefaultHttpApiClient.getDefaulRestApiClient().execute(mRequest);
						if(emptyResponse.getError().equals("0")){
							mHandler.sendEmptyMessage(1);
						}else {
							errorMsg=emptyResponse.getMsg();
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

	
	
}
