/*
 * Shows the user's saved addresses and returns a chosen or newly added one to the calling screen.
 * onResume calls queryData each time the screen appears; the list is fetched on a worker thread.
 * The handler then binds it to SelectAddressAdapter and refreshes the cached "memberinfo" default
 * address. The adapter's default action returns the tapped entry, and the add button opens
 * ReceiptAddressActivity and forwards its result. Back, by key or button, returns the whole loaded
 * list.
 */
package com.brivevex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.brivevex.R;
import com.brivevex.adapter.SelectAddressAdapter;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.ReceiptAddressData;
import com.brivevex.http.model.UserData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.ReceiptAddressResponse;
import com.brivevex.util.SharedPreferencesUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 添加地址列表
 */
@SuppressLint("HandlerLeak")
public class AddressListActivity extends BaseMainActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_address_list);
		setTitle(R.string.member_title_xzshdz);
		// The type value is passed on to the adapter when the list is bound.
		type = getIntent().getStringExtra(TYPE_T);
		innerView.findViewById(R.id.address_btn).setOnClickListener(this);
		listview = (ListView) innerView.findViewById(R.id.listview);
		// The toolbar back button and the hardware back key both go through returnBack, so the
		// caller always gets RESULT_OK.
		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				returnBack();
			}
		});
	}

	/**
	 * 系统页面返回
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			returnBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 返回调用页面
	 */
	public void returnBack() {
		// Before any list has loaded, the caller gets RESULT_OK with no data; otherwise it gets
		// the list under "receiptAddressDataList".
		if (receiptAddressResponse == null || receiptAddressResponse.getData() == null) {
			setResult(RESULT_OK);
			finish();
		} else {
			Bundle bundle = new Bundle();
			bundle.putSerializable("receiptAddressDataList", (Serializable) receiptAddressResponse.getData());
			Intent resultIntent = new Intent();
			resultIntent.putExtras(bundle);
			setResult(RESULT_OK, resultIntent);
			finish();
		}
	}

	// 添加地址列表
	private ListView listview;
	/**
	 * Request code that onActivityResult matches for the add-address screen.
	 */
	private final int SELECTED = 1000;
	ReceiptAddressResponse receiptAddressResponse = null;
	private List<ReceiptAddressData> dataList;
	private String type = TYPE_SET;
	public static final String TYPE_T = "type";
	public static final String TYPE_SET = "0";
	public static final String TYPE_SELECT = "1";
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			hideLoading();
			switch (msg.what) {
			case 0:
				// A new adapter is built on each response, so a re-query replaces the list shown.
				dataList = receiptAddressResponse.getData();
				selectAddressAdapter = new SelectAddressAdapter(mContext);
				selectAddressAdapter.setType(type);
				selectAddressAdapter.setData(dataList);
				listview.setAdapter(selectAddressAdapter);
				selectAddressAdapter.notifyDataSetChanged();
				selectAddressAdapter.setBtnOnclick(btnOnclick);
				// 用默认收货地址刷新会员信息
				ReceiptAddressData receiptAddressData = null;
				// The first entry with set_default 1 wins; with none, the cached receipt address
				// becomes "", otherwise it becomes area followed by content.
				for (ReceiptAddressData receiptAddressData2 : dataList) {
					if (receiptAddressData2.getSet_default() == 1) {
						receiptAddressData = receiptAddressData2;
						break;
					}
				}
				// The cached member object is read, changed and saved back under the same key.
				UserData userData = (UserData) SharedPreferencesUtil.getObject("memberinfo");
				if (null == receiptAddressData)
					userData.setReceiptAddress("");
				else
					userData.setReceiptAddress(receiptAddressData.getArea() + receiptAddressData.getContent());
				SharedPreferencesUtil.saveObject("memberinfo", userData);
				break;
			case -1:// 异常退出
				showMsg(errorMsg);
				break;
			}
		}

	};
	private SelectAddressAdapter selectAddressAdapter;

	protected void queryData() {
		ShowLoading();
		if (receiptAddressResponse == null) {
			receiptAddressResponse = new ReceiptAddressResponse();
		}
		new Thread() {
			public void run() {
				super.run();
				// The placeholder created above is only the lock; the field is replaced by the
				// parsed response.
				synchronized (receiptAddressResponse) {
					HashMap<String, String> bizParams = new HashMap<String, String>();
					CommonRequest request = new CommonRequest("address/getAddressList/DJEHBSUAAY", bizParams,
							ReceiptAddressResponse.class);
					try {
						receiptAddressResponse = (ReceiptAddressResponse) DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
						if (receiptAddressResponse.getError().equals("0"))
							mHandler.sendEmptyMessage(0);
						else {
							errorMsg = receiptAddressResponse.getMsg();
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

	@Override
	protected void onResume() {
		super.onResume();
		// Querying on every resume makes the list reflect changes made on screens opened from
		// here.
		queryData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.address_btn:
			Intent intent = new Intent();
			intent.setClass(AddressListActivity.this, ReceiptAddressActivity.class);
			// These extras ask the next screen for type "0" in select mode.
			intent.putExtra("type", "0");
			intent.putExtra("selectedAddress", "1");
			startActivityForResult(intent, SELECTED);
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SELECTED:
			// Only RESULT_OK forwards the returned address and closes this screen; other results
			// leave it open.
			if (resultCode == RESULT_OK) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("receiptAddressData", data.getSerializableExtra("receiptAddressData"));
				Intent resultIntent = new Intent();
				resultIntent.putExtras(bundle);
				setResult(RESULT_OK, resultIntent);
				finish();
			}
			break;

		}
	}

	private SelectAddressAdapter.BtnOnclick btnOnclick = new SelectAddressAdapter.BtnOnclick() {

		@Override
		public void setDefaultClick(ReceiptAddressData receiptAddressData) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("receiptAddressData", receiptAddressData);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		}

		// Editing and deleting from this list do nothing.
		@Override
		public void editClick(ReceiptAddressData receiptAddressData) {

		}

		@Override
		public void deleteClick(ReceiptAddressData receiptAddressData) {

		}
	};

}
