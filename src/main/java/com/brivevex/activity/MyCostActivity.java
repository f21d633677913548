/*
 * Shows the member's card balance screen and lets the user unbind the card, view a locked amount,
 * change the card password, or open card info and per-entry details. onCreate binds the views and
 * starts queryData. Network calls run on plain threads and report back through mHandler: 0 means
 * data loaded, 1 means unbind done, and -1 means failure with errorMsg already set. The response
 * field is shared between the worker thread and the handler. Buttons and list clicks are wired
 * only in initResource, which runs only after a successful load, so their uses of
 * response.getData() come after data exists.
 */
package com.brivevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivevex.R;
import com.brivevex.adapter.MyCostAdapter;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.MyCostDataBalance;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.EmptyResponse;
import com.brivevex.http.response.MyCostResponse;
import com.brivevex.progressbar.CommonDialog;
import com.brivevex.progressbar.UserCustomDialog;
import com.brivevex.util.ImageUtil;

import java.util.HashMap;
import java.util.Map;

public class MyCostActivity extends BaseMainActivity implements View.OnClickListener {
	private ImageView sdye_iv;
	private ImageView kyye_iv;
	private ImageView cshyk_iv;
	private ImageView xgmm_iv;//改密码
	private TextView sdye_tv;
	private TextView kyye_tv;
	private TextView username_tv;
	private ImageView cover_user_photo;
	private ListView listview;

	private MyCostAdapter adapter;

	private RelativeLayout carback_rl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_my_cost);

		setTitle(R.string.walle_title_wddyk);
		sdye_iv = (ImageView) innerView.findViewById(R.id.sdye_iv);
		kyye_iv = (ImageView) innerView.findViewById(R.id.kyye_iv);
		cshyk_iv = (ImageView) innerView.findViewById(R.id.cshyk_iv);
		xgmm_iv = (ImageView) innerView.findViewById(R.id.xgmm_iv);
		sdye_tv = (TextView) innerView.findViewById(R.id.sdye_tv);
		kyye_tv = (TextView) innerView.findViewById(R.id.kyye_tv);
		username_tv = (TextView) innerView.findViewById(R.id.username_tv);
		listview = (ListView) innerView.findViewById(R.id.listview);
		carback_rl = (RelativeLayout) innerView.findViewById(R.id.carback_rl);
		cover_user_photo = (ImageView) innerView.findViewById(R.id.cover_user_photo);
		queryData();
	}

	/**
	 * Replaced by the parsed server reply on the worker thread. queryData first puts a placeholder
	 * here because synchronized needs a non-null object to lock on before any reply has arrived.
	 */
	MyCostResponse response = null;

	/**
	 * Shows the loading indicator and sends the balance request with an empty parameter map. It
	 * ends with exactly one handler message: 0 on success, or -1 on a server error or
	 * HttpApiException.
	 */
	protected void queryData() {
		ShowLoading();
		if (response == null) {
			response = new MyCostResponse();
		}
		new Thread() {
			public void run() {
				super.run();
				synchronized (response) {
					Map<String, String> parameterValues = new HashMap<String, String>();
					CommonRequest request = new CommonRequest("xl_balance/getbalance/DJEHBSUAAY", parameterValues, MyCostResponse.class);
					try {
						response = (MyCostResponse) DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
						// The error field equal to the string "0" means success. Any other value
						// carries a text in getMsg, which the -1 branch displays.
						if (response.getError().equals("0")) {
							// 执行成功
							mHandler.sendEmptyMessage(0);
						} else {
							// errorMsg is written before the message is sent, so the handler finds
							// it set when it runs on the main thread.
							errorMsg = response.getMsg();
							mHandler.sendEmptyMessage(-1);
						}
					} catch (HttpApiException e) {
						e.printStackTrace();
						errorMsg = e.getMessage();
						mHandler.sendEmptyMessage(-1);
					}

				}
			};
		}.start();
	}

	/**
	 * Uses the same pattern as queryData against the unbind endpoint, but success posts 1. It is
	 * reached only from the confirm button of the dialog built in onClick.
	 */
	protected void unbindCard() {
		ShowLoading();
		if (emptyResponse == null) {
			emptyResponse = new EmptyResponse();
		}
		new Thread() {
			public void run() {
				super.run();
				synchronized (emptyResponse) {
					Map<String, String> parameterValues = new HashMap<String, String>();
					CommonRequest request = new CommonRequest("xl_balance/unbind/DJEHBSUAAY", parameterValues, EmptyResponse.class);
					try {
						emptyResponse = (EmptyResponse) DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
						if (emptyResponse.getError().equals("0")) {// 执行成功
							mHandler.sendEmptyMessage(1);
						} else {
							errorMsg = emptyResponse.getMsg();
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
	 * Created during construction, so it handles messages on the main thread where views may be
	 * touched. Every message first hides the loading indicator, which is why each request path
	 * sends exactly one message.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			hideLoading();
			switch (msg.what) {
			case 0:
				initResource();
				break;
			case -1:
				showMsg(errorMsg);
				break;
			case 1:
				MyCostActivity.this.finish();
				showMsg(R.string.walle_jbcg);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Runs only after a successful load, so the four buttons stay without listeners until the
	 * balance data exists.
	 */
	private void initResource() {
		innerView.findViewById(R.id.sdje_btn).setOnClickListener(this);
		innerView.findViewById(R.id.bd_btn).setOnClickListener(this);
		innerView.findViewById(R.id.changepwd_ll).setOnClickListener(this);
		innerView.findViewById(R.id.cshyk_btn).setOnClickListener(this);
		//根据级别显示不同的样式
		String leve = response.getData().getLevel();
		if (leve.equals("fchy") || leve.equals("fchyzs")) {
			carback_rl.setBackgroundResource(R.drawable.card_bg1);
			sdye_iv.setBackgroundResource(R.drawable.card_hand1);
			kyye_iv.setBackgroundResource(R.drawable.card_money1);
			cshyk_iv.setBackgroundResource(R.drawable.card_packet1);
			xgmm_iv.setBackgroundResource(R.drawable.card_lock1);
		} else if (leve.equals("hjhy") || leve.equals("hjhyzs")) {
			carback_rl.setBackgroundResource(R.drawable.card_bg2);
			sdye_iv.setBackgroundResource(R.drawable.card_hand2);
			kyye_iv.setBackgroundResource(R.drawable.card_money2);
			cshyk_iv.setBackgroundResource(R.drawable.card_packet2);
			xgmm_iv.setBackgroundResource(R.drawable.card_lock2);
		} else if (leve.equals("sjhy") || leve.equals("sjhyzs")) {
			carback_rl.setBackgroundResource(R.drawable.card_bg3);
			sdye_iv.setBackgroundResource(R.drawable.card_hand3);
			kyye_iv.setBackgroundResource(R.drawable.card_money3);
			cshyk_iv.setBackgroundResource(R.drawable.card_packet3);
			xgmm_iv.setBackgroundResource(R.drawable.card_lock3);
		} else if (leve.equals("zzhy") || leve.equals("zzhyzs")) {
			carback_rl.setBackgroundResource(R.drawable.card_bg4);
			sdye_iv.setBackgroundResource(R.drawable.card_hand4);
			kyye_iv.setBackgroundResource(R.drawable.card_money4);
			cshyk_iv.setBackgroundResource(R.drawable.card_packet4);
			xgmm_iv.setBackgroundResource(R.drawable.card_lock4);
		} else if (leve.equals("zshy") || leve.equals("zshyzs")) {
			carback_rl.setBackgroundResource(R.drawable.card_bg5);
			sdye_iv.setBackgroundResource(R.drawable.card_hand5);
			kyye_iv.setBackgroundResource(R.drawable.card_money5);
			cshyk_iv.setBackgroundResource(R.drawable.card_packet5);
			xgmm_iv.setBackgroundResource(R.drawable.card_lock5);
		}

		// Each amount is the common_money string followed directly by the raw value from the
		// server, with no number formatting.
		sdye_tv.setText(getStringByStrId(R.string.common_money) + response.getData().getFreeze());
		kyye_tv.setText(getStringByStrId(R.string.common_money) + response.getData().getSum());
		username_tv.setText(response.getData().getCard_name());
		ImageUtil.glideHeadImageCircle(response.getData().getHead_img(), cover_user_photo);
		// A new adapter is built on each successful load. It gets the level so its rows can follow
		// the same tier styling as the card.
		adapter = new MyCostAdapter(this);
		adapter.setLeve(response.getData().getLevel());
		adapter.setData(response.getData().getBalance());
		listview.setAdapter(adapter);
		adapter.setOnItemClick(onItemClick);
	}

	/**
	 * Opens the detail screen for a tapped balance entry. Besides the entry, it passes level, card
	 * name and head image so that screen can draw the same card header. The entry must be a
	 * Serializable or Parcelable type for putExtra to accept it.
	 */
	private MyCostAdapter.OnItemClick onItemClick = new MyCostAdapter.OnItemClick() {

		@Override
		public void click(MyCostDataBalance myCostDataBalance) {
			Intent intent = new Intent();
			intent.setClass(mContext, MyCostDetailActivity.class);
			intent.putExtra("myCostDataBalance", myCostDataBalance);
			intent.putExtra("level", response.getData().getLevel());
			intent.putExtra("card_name", response.getData().getCard_name());
			intent.putExtra("head_img", response.getData().getHead_img());
			// The same request code 121 is used by every activity launched from this screen.
			startActivityForResult(intent, 121);
		}
	};
	/**
	 * Confirm handler of the unbind dialog; only confirming actually sends the unbind request.
	 */
	private CommonDialog.BtnClick btnClick = new CommonDialog.BtnClick() {
		@Override
		public void onConfirm() {
			unbindCard();
		}
	};

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.bd_btn://清除绑定卡片
			// A new dialog is built on each tap, so repeated taps do not reuse any earlier dialog
			// state.
			commonDialog = new CommonDialog(mContext, R.style.es_yygl);
			commonDialog.show();
			commonDialog.setBtnVisibility(0);
			commonDialog.setBtnClick(btnClick);
			commonDialog.setContainer(R.string.walle_qdqxbdkpm);
			commonDialog.setTitle(this.getResources().getString(R.string.common_notice));
			break;
		case R.id.sdje_btn://锁定额度
			userCustomDialog = new UserCustomDialog(mContext, R.style.es_yygl, 2);
			userCustomDialog.show();
			// Feeds the dialog the card's creation and expiry times taken from the loaded data.
			userCustomDialog.setLockAmount(response.getData().getCard_create_time(), response.getData().getCard_expire_time());
			break;
		case R.id.changepwd_ll://修改密码
			intent.setClass(this, MyCostChangePwdActivity.class);
			// The card number goes under the key "cardnum", which MyCostChangePwdActivity reads in
			// its onCreate.
			intent.putExtra("cardnum", response.getData().getCard_num());
			startActivityForResult(intent, 121);
			break;
		case R.id.cshyk_btn://会员卡信息
			intent.setClass(this, MyCostMembercarinfoActivity.class);
			startActivityForResult(intent, 121);
			break;
		default:
			break;
		}
	}

}
