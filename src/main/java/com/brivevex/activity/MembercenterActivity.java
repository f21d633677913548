/*
 * Member center screen: it shows points, a family text, a card face chosen by member level, the
 * member barcode and a ticking server clock. onCreate starts queryServertime, and each onResume
 * starts queryData and queryUserInfo. Each of these runs a request on its own thread and reports
 * to mHandler with a code: -1 for an error, 0 for points, 2 for server time and 3 for member info.
 * Code 2 seeds serviertime and starts runnable, which posts code 1 every second to move the clock
 * on; onDestroy removes it. Code 3 fills in and caches the UserData under "memberinfo", and
 * onWindowFocusChanged draws the barcode from that cache. The screen runs at full brightness while
 * resumed.
 */
package com.brivevex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivevex.R;
import com.brivevex.application.MyApplication;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.MembercardData;
import com.brivevex.http.model.MyAddressData;
import com.brivevex.http.model.UserData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.FamilyResponse;
import com.brivevex.http.response.MemberCenterResponse;
import com.brivevex.http.response.MemberinfoResponse;
import com.brivevex.http.response.ServerTimeResponse;
import com.brivevex.util.CommonUtil;
import com.brivevex.util.SharedPreferencesUtil;
import com.brivevex.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 会员中心主页面
 *
 */
@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
public class MembercenterActivity extends BaseMainActivity implements View.OnClickListener{
	// Holds the latest points reply and is also the lock object for queryData's thread.
	MemberCenterResponse response = null;

	private TextView point_tv;
	private TextView sjpoint_tv;
	private TextView time_tv;
	private TextView cardnum_tv;

	private TextView family_tv;

	private ImageView card_iv;
	
	private SimpleDateFormat sdf;
	private FamilyResponse familyResponse;
	private ServerTimeResponse serverTimeResponse;
	private MemberinfoResponse memberinfoResponse;
	private ImageView txm_iv;
    private Date date;
	// Read as milliseconds since the epoch by new Date. Message 2 sets it and each message 1 adds
	// 1000.
	private long serviertime=0;
	// Message 3 resets it to 0 once the barcode view has a size, which allows one more draw.
	private int tsmconsolt=0; // 只允许第一次进入界面时设置条形码

	// Runs on the main thread and hides the loading indicator for every message, the one-second
	// ticks included.
	private Handler mHandler = new Handler() {

		@SuppressWarnings("deprecation")
		public void handleMessage(android.os.Message msg) {
			hideLoading();

			switch (msg.what) {
				case -1:
					showMsg(errorMsg);
					break;
				case 0:

					int point=0;
					int sjPoint=0;

					// Offline and online points are added together. For example, amtPoint 120 plus
					// onlineAmtPoint 30 shows 150 between the prefix and suffix strings.
					point= response.getData().getIntegral().getAmtPoint()+response.getData().getIntegral().getOnlineAmtPoint();
					sjPoint=response.getData().getIntegral().getAmtTotalPoint()+response.getData().getIntegral().getOnlineAmtTotalPoint();
				
					point_tv.setText(getStringByStrId(R.string.member_center_dhjf)+point+getStringByStrId(R.string.member_center_f));
					sjpoint_tv.setText(getStringByStrId(R.string.member_center_sjjf)+sjPoint+getStringByStrId(R.string.member_center_f));

					family_tv.setText(response.getMast());

					break;

				case 1:

					// Each tick moves the local copy of the server clock forward one second. For
					// example, 12:00:00 becomes 12:00:01.
					serviertime += 1000;
					date=new Date(serviertime);
					time_tv.setText(sdf.format(date));

					break;
				case 2:

					// The 1 ms delay makes the first tick run almost at once, so the first time
					// shown is the server time plus one second.
					serviertime=serverTimeResponse.getServertime();

					handler.postDelayed(runnable, 1);
					break;
				case 3:
					UserData userinfo = memberinfoResponse.getUser();
					final MembercardData VipInfo= memberinfoResponse.getUserplus();

					// When the reply has no user, nothing is cached and the card face is left
					// unchanged.
					if (userinfo==null){
					   	return;
					}

					if (StringUtils.isNotEmpty(VipInfo.getIdcard())){
						userinfo.setCardnum(VipInfo.getIdcard());
					}else {
						// 无身份证信息时置空
						userinfo.setCardnum("");
						VipInfo.setIdcard("");
					}

					if (StringUtils.isNotEmpty(VipInfo.getPhone())){
						userinfo.setPhone(VipInfo.getPhone());
					}else {
						// 如果手机号为空 添加假的手机号
						userinfo.setPhone("00000000000");
						VipInfo.setPhone("00000000000");
					}
					userinfo.setUsername(VipInfo.getName());
					userinfo.setMembercardData(VipInfo);

					if (StringUtils.isNotEmpty(memberinfoResponse.getComname())){
						userinfo.setOftenGoToTheEnterprise(memberinfoResponse.getComname());
					}

					// 判断是否存在默认地址 存在更新
					if (memberinfoResponse.getAddress()!=null && memberinfoResponse.getAddress().size()>0){
						for (MyAddressData myaddressdata : memberinfoResponse.getAddress()){
							if (StringUtils.isNotEmpty(myaddressdata.getSet_default()) && myaddressdata.getSet_default().equals("1") ){
									String receiptAddress="";
									receiptAddress=myaddressdata.getArea(); //区域信息
									if (StringUtils.isNotEmpty(myaddressdata.getAddress())){
										receiptAddress+=myaddressdata.getAddress();  // 收货详细信息
									}
								userinfo.setReceiptAddress(receiptAddress);
								break;
							}
						}
					}

					// The object is saved before the barcode is redrawn because
					// onWindowFocusChanged reads the cached copy, not this object.
					SharedPreferencesUtil.saveObject("memberinfo",userinfo);
					// Redraws the barcode from the member just saved, once the view is laid out.
					if (txm_iv.getWidth() > 0) {
						// A width of 0 means the view is not laid out yet, and the first focus
						// change will draw the barcode instead.
						tsmconsolt = 0;
						onWindowFocusChanged(true);
					}

					// 根据会员等级显示卡面
					if (userinfo.getGid().equals("394")){
						card_iv.setBackgroundResource(R.drawable.membercenter_card3);
					}else if (userinfo.getGid().equals("393")){
						card_iv.setBackgroundResource(R.drawable.membercenter_card1);
					}else if (userinfo.getGid().equals("397")){
						card_iv.setBackgroundResource(R.drawable.membercenter_card4);
					}else if (userinfo.getGid().equals("395")){
						card_iv.setBackgroundResource(R.drawable.membercenter_card5);
					}else if (userinfo.getGid().equals("396")){
						card_iv.setBackgroundResource(R.drawable.membercenter_card2);
					}else{
						card_iv.setBackgroundResource(R.drawable.membercenter_card3);
					}

					

					break;
			}
		};



	};

	@Override
	public void onPanelClosed(int featureId, Menu menu) {
		super.onPanelClosed(featureId, menu);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_member_center);
		setTitle(R.string.member_center_title);
		
		point_tv = (TextView) innerView.findViewById(R.id.point_tv);
		
		sjpoint_tv = (TextView) innerView.findViewById(R.id.sjpoint_tv);
		time_tv = (TextView) innerView.findViewById(R.id.time_tv);
		cardnum_tv = (TextView) innerView.findViewById(R.id.cardnum_tv);
		
		family_tv = (TextView) innerView.findViewById(R.id.family_tv);
		card_iv = (ImageView) innerView.findViewById(R.id.card_iv);
		txm_iv = (ImageView) innerView.findViewById(R.id.txm_iv);
		
		innerView.findViewById(R.id.jtyhgl_btn).setOnClickListener(this);
		innerView.findViewById(R.id.hyzh_btn).setOnClickListener(this);
		innerView.findViewById(R.id.hyqy_btn).setOnClickListener(this);
		innerView.findViewById(R.id.memberdesc_btn).setOnClickListener(this);

		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		queryServertime();

		txm_iv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Points and member info are refreshed on every resume, while the server time is fetched
		// only once in onCreate.
		queryData();
		queryUserInfo();
		// 1.0f is full brightness, and onPause passes -1.0f to go back to the system setting.
		setScreenShinyNormalMax(1.0f);
	}

	@Override
	protected void onPause() {
		super.onPause();
		setScreenShinyNormalMax(-1.0f);
	}

	@Override
	protected void onDestroy() {
		// Removes the pending tick so the runnable stops posting itself once the activity is gone.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	@SuppressWarnings("static-access")
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Draws only while tsmconsolt is 0, at the view's current width and height. An
			// exception from the barcode call is swallowed, so the card number and the click
			// listener are still set.
			if (tsmconsolt==0){
				tsmconsolt++;
				final UserData userdata = (UserData) SharedPreferencesUtil.getObject("memberinfo");
				// The barcode comes from the cached member data, which message 3 saves and redraws.
				if (userdata != null) {
					try {
						txm_iv.setImageBitmap(CommonUtil.CreateOneDCode(
								userdata.getMembercardData().getVipcode(), txm_iv.getWidth(), txm_iv.getHeight()));
					}catch(Exception e){
					};
					cardnum_tv.setText(userdata.getMembercardData().getVipcode());
					// Tapping the barcode opens ShowEwmTxmActivity with the vip code and the type
					// "txm".
					txm_iv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(MembercenterActivity.this, ShowEwmTxmActivity.class);
							intent.putExtra("num", userdata.getMembercardData().getVipcode());
							intent.putExtra("type", "txm");
							startActivityForResult(intent, 121);
						}
					});
				}
			}
		}
	}

	// A plain main-thread handler used only for timing. The runnable reposts itself before each
	// tick, so ticks go on until removeCallbacks.
	Handler handler = new Handler();
	@SuppressWarnings("static-access")
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// handler自带方法实现定时器
			handler.postDelayed(this, 1000);
			mHandler.sendEmptyMessage(1);
		}

	};

	

	/**
	 * 服务器当前时间获取
	 */
	protected void queryServertime() {
		ShowLoading();

		// The response object is created before the thread starts because the thread locks on it.
		if(serverTimeResponse == null) {
			serverTimeResponse = new ServerTimeResponse();
		}
		new Thread() {

			@Override
			public void run() {
				super.run();
				synchronized (serverTimeResponse) {
					HashMap<String, String> data = new HashMap<String, String>();
					CommonRequest request = new CommonRequest("xlapp/getServertime/DJEHBSUAAY", data, ServerTimeResponse.class);
					try {
						serverTimeResponse = (ServerTimeResponse) DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
						// An error code of "0" posts message 2, and any other code posts the
						// server's message as -1.
						if(serverTimeResponse.getError().equals("0")) {

							mHandler.sendEmptyMessage(2);

						} else {
							errorMsg = serverTimeResponse.getMsg();
							mHandler.sendEmptyMessage(-1);
						}

					} catch (HttpApiException e) {
						// On failure the error is shown and the clock does not start.
						e.printStackTrace();
						errorMsg = e.getMessage();
						mHandler.sendEmptyMessage(-1);
					}
				}
			}
		}.start();
	}
	
	// Fetches the points summary on a background thread, and message 0 then reads response on the
	// main thread.
	protected void queryData() {
		ShowLoading();

		if(response == null) {
			response = new MemberCenterResponse();
		}
		new Thread() {

			@Override
			public void run() {
				super.run();
				synchronized (response) {
					HashMap<String, String> data = new HashMap<String, String>();
					CommonRequest request = new CommonRequest("xlapp/fetchPoint/DJEHBSUAAY", data, MemberCenterResponse.class);
					try {
						response = (MemberCenterResponse) DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
						if(response.getError().equals("0")) {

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

	/**
	 * 重新获取用户信息并存入缓存
	 */
	public void queryUserInfo() {

		// No loading indicator is shown here. A server error posts -1, while an HttpApiException
		// is only printed.
		if (memberinfoResponse == null) {
			memberinfoResponse = new MemberinfoResponse();
		}
		new Thread() {

			@Override
			public void run() {
				super.run();
				synchronized (memberinfoResponse) {
					HashMap<String, String> dataRequest = new HashMap<String, String>();
					CommonRequest request = new CommonRequest(
							"xlclerk/fetchMemberInfo/DJEHBSUAAY", dataRequest, MemberinfoResponse.class);

					try {
						memberinfoResponse = (MemberinfoResponse) DefaultHttpApiClient.getDefaulRestApiClient()
								.execute(request);
						if (memberinfoResponse.getError().equals("0")) {

							mHandler.sendEmptyMessage(3);

						} else {
							errorMsg = memberinfoResponse.getMsg();
							mHandler.sendEmptyMessage(-1);
						}

					} catch (HttpApiException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}
	
	@Override
	public void onClick(View v) {
		// One Intent is given a target class per button. Every button starts its screen with
		// request code 121, and an unmatched id starts nothing.
		final Intent intent = new Intent();
		
		switch (v.getId()) {
			case R.id.jtyhgl_btn:
				intent.setClass(mContext, FamilyMemberActivity.class);
				startActivityForResult(intent, 121);
				break;
			case R.id.hyzh_btn: // 会员账号管理
				intent.setClass(mContext, WebviewActivity.class);
				intent.putExtra("title", "");
				intent.putExtra("url",
						MyApplication.getIns().getWebviewUrl("app/member/marge?third_party=1"));
				startActivityForResult(intent, 121);
				break;
			case R.id.hyqy_btn:
				intent.setClass(mContext, WebviewNormalActivity.class);
				intent.putExtra("title", getResources().getString(R.string.member_set_hyqy));
				intent.putExtra("url",
						MyApplication.getIns().getWebviewUrl("zt/static_html/static_member.html"));
				intent.putExtra("type", 0);
				startActivityForResult(intent, 121);
				break;
			case R.id.memberdesc_btn:
				intent.setClass(mContext, WebviewNormalActivity.class);
				intent.putExtra("title", getStringByStrId(R.string.common_hysm));
				intent.putExtra("url",
						MyApplication.getIns().getWebviewUrl("zt/static_html/hysjj.html"));
				startActivityForResult(intent, 121);
				break;
		}
	}
	
    // Sets the window's brightness override. Values from 0 to 1 set a level, and a negative value
    // returns to the user's setting.
    private void setScreenShinyNormalMax(float f) {
        Window localWindow = ((Activity)mContext).getWindow();
        WindowManager.LayoutParams params = localWindow.getAttributes();
        params.screenBrightness = f;
		localWindow.setAttributes(params);
    }
}
