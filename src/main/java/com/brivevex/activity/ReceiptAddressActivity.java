/*
 * Shows the user's receipt addresses in a list and lets them add, edit or delete an address, or
 * make one the default; in select mode the same row button instead hands the tapped address back
 * to the calling screen. Each server call runs on a new thread that locks on the activity, stores
 * the reply in a field and sends a what code to mHandler, which then updates the list and the
 * cached member info on the main thread. A delete reloads the list from the server, while
 * set-default only flips the flags in the local list. Results from the add or edit screen either
 * reload the list or are passed straight back to this screen's caller.
 */
package com.brivevex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.brivevex.R;
import com.brivevex.adapter.ReceiptAddressAdapter;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.ReceiptAddressData;
import com.brivevex.http.model.UserData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.EmptyResponse;
import com.brivevex.http.response.ReceiptAddressResponse;
import com.brivevex.progressbar.CommonDialog;
import com.brivevex.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的收货地址
 *
 */
@SuppressLint("HandlerLeak")
public class ReceiptAddressActivity extends BaseMainActivity implements
        View.OnClickListener {
	private ListView listview;

	/**
	 * Filled by handler case 0 and never left null there, because a null server list becomes an
	 * empty one; case 3 walks this same list to move the default flag.
	 */
	private List<ReceiptAddressData> dataList;
	private ReceiptAddressAdapter receiptAddressAdapter;
	private CommonDialog commonDialog;
	/**
	 * 新增或修改Activity
	 */
	private final int ADDUPDATE = 1000;

	/**
	 * Shared by the worker threads and the handler; case 0 reads getData() from it, so at that
	 * moment it must hold the list reply that queryData stored.
	 */
	ReceiptAddressResponse receiptAddressResponse = null;
	/**
	 * title type
	 */
	public static final String TYPE_T = "type";
	/**
	 * 设置默认作使用时type
	 */
	private String type = "0"; // 设置默认

	/**
	 * 设置默认作使用时type 0 代表设置默认
	 */
	public static final String TYPE_SET = "0";
	/**
	 * 设置默认作使用时type 1 代表选取详细地址
	 */
	public static final String TYPE_SELECT = "1";
	/**
	 * Row waiting for delete confirmation: deleteClick stores it because the dialog's onConfirm
	 * callback receives no item.
	 */
	private ReceiptAddressData receiptAddressData;
	/**
	 * Id sent with the last set-default request; handler case 3 uses it to pick which list item
	 * becomes the default.
	 */
	private String setDefaultid;
	/**
	 * Intent extra passed on to AddAddressActivity; when it equals "1", the address returned from
	 * that screen is handed straight back to this activity's caller.
	 */
	private String selectedAddress;
	/**
	 * Built as a field on the main thread, so handleMessage runs there. Codes: -1 shows errorMsg,
	 * 0 shows the loaded list, 2 confirms a delete, 3 confirms a set-default.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		@Override
		public void handleMessage(Message msg) {
			// Each message ends a request, so the loading indicator is hidden before any code is
			// handled.
			hideLoading();
			switch (msg.what) {
			case -1:
				showMsg(errorMsg);
				break;
			case 0: // 成功
				dataList = receiptAddressResponse.getData();
				if (dataList == null) {
					dataList = new ArrayList<ReceiptAddressData>();
				}
				// A new adapter is built on each load and the row button callbacks are attached to
				// it, so rows cannot edit, delete or set a default until a list has arrived.
				receiptAddressAdapter = new ReceiptAddressAdapter(mContext);
				receiptAddressAdapter.setType(type);
				receiptAddressAdapter.setData(dataList);
				listview.setAdapter(receiptAddressAdapter);
				receiptAddressAdapter.notifyDataSetChanged();
				receiptAddressAdapter.setBtnOnclick(btnOnclick);
				// Takes the first item whose set_default is 1; for flags [0, 1, 1] the second item
				// wins.
				ReceiptAddressData isDefaultReceiptAddressData=null;
				for (ReceiptAddressData addressData : dataList) {
					if (addressData.getSet_default()==1) {
						isDefaultReceiptAddressData=addressData;
						break;
					}
				}
				// Keeps the stored member info in line with the server list: area and content
				// joined with no separator, or an empty string when no address is the default.
				UserData userData=(UserData) SharedPreferencesUtil
						.getObject("memberinfo");
				if (isDefaultReceiptAddressData==null) {
					userData.setReceiptAddress("");
				}else {
					userData.setReceiptAddress(isDefaultReceiptAddressData.getArea()+isDefaultReceiptAddressData.getContent());
				}
				SharedPreferencesUtil.saveObject("memberinfo", userData);
				break;
			case 2: // 删除成功
				showMsg(R.string.common_deletesuccess);
				// Reloads instead of removing the row locally, so both the list and the cached
				// default address come from the server.
				queryData();
				break;
			case 3: // 设为默认 成功
				showMsg(R.string.address_notice_setdefaultsuccess);
				// Exactly the item whose id matches setDefaultid gets flag 1 and all others get 0,
				// so one default is shown without a refetch; only the matching item is written to
				// the cached member info.
				for (ReceiptAddressData item : dataList) {
					if (item.getId().equals(setDefaultid)){
						UserData defaultUser=(UserData) SharedPreferencesUtil
								.getObject("memberinfo");
						defaultUser.setReceiptAddress(item.getArea()+item.getContent());
						SharedPreferencesUtil.saveObject("memberinfo", defaultUser);
						item.setSet_default(1);
						}else{
						item.setSet_default(0);
					}
				}
				receiptAddressAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_receipt_address);
		setTitle(R.string.member_title_receiptaddress);
		right_btn.setVisibility(View.VISIBLE);
		right_image.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.my_add));
		right_btn.setOnClickListener(this);
		Intent intent = getIntent();
		// Overwrites the initial "0" with whatever mode the caller sent.
		type = intent.getStringExtra(TYPE_T);
		selectedAddress = getIntent().getStringExtra("selectedAddress");
		// The list lives in innerView, the content view set up by setContent.
		listview = (ListView) innerView.findViewById(R.id.listview);
		queryData();
	}

	/**
	 * 获取数据
	 */
	protected void queryData() {
		ShowLoading();
		// Creates a placeholder response before the first load.
		if (receiptAddressResponse == null) {
			receiptAddressResponse = new ReceiptAddressResponse();
		}
		new Thread() {
			@Override
			public void run() {
				super.run();
				// deleteData and setDefault lock the same monitor, so only one of these requests
				// runs at a time even though each starts its own thread.
				synchronized (ReceiptAddressActivity.this) {
					Map<String, String> params = new HashMap<String, String>();
					CommonRequest request = new CommonRequest(
							"address/getAddressList/DJEHBSUAAY", params,
							ReceiptAddressResponse.class);
					try {
						receiptAddressResponse = (ReceiptAddressResponse) DefaultHttpApiClient
								.getDefaulRestApiClient()
								.execute(request);
						// An error code of "0" means success; any other code sends the server's
						// message through errorMsg and what -1.
						if (receiptAddressResponse.getError().equals(
                                "0")) {
							mHandler.sendEmptyMessage(0);
						} else {
							// 错误处理
							errorMsg = receiptAddressResponse.getMsg();
							mHandler.sendEmptyMessage(-1);
						}
					} catch (HttpApiException e) {
						e.printStackTrace();
						// errorMsg is written on this worker thread and read by handler case -1 on
						// the main thread.
						errorMsg = e.getMessage();
						mHandler.sendEmptyMessage(-1);
					}
				}

			}
		}.start();
	}

	/**
	 * 删除收货地址
	 * 
	 * @param id
	 *            收货地址列表id
	 */
	protected void deleteData(final String id) {
		ShowLoading();
		if (emptyResponse == null) {
			emptyResponse = new EmptyResponse();
		}
		new Thread() {
			@Override
			public void run() {
				super.run();
				synchronized (ReceiptAddressActivity.this) {
					Map<String, String> params = new HashMap<String, String>();
					// The server expects the address id under the key "addid".
					params.put("addid", id);
					CommonRequest request = new CommonRequest(
							"address/addressDelete/DJEHBSUAAY", params,
							EmptyResponse.class);
					try {
						emptyResponse = (EmptyResponse) DefaultHttpApiClient
								.getDefaulRestApiClient()
								.execute(request);
						if (emptyResponse.getError().equals(
								"0")) {
							mHandler.sendEmptyMessage(2);
						} else {
							// 错误处理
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
     * 设为默认
     *
     * @param id
     *            收货地址列表id
     */
    protected void setDefault(final String id) {
        ShowLoading();
        // The set-default reply also goes into receiptAddressResponse; handler case 3 never reads
        // it and changes dataList in place instead.
        if (receiptAddressResponse == null) {
            receiptAddressResponse = new ReceiptAddressResponse();
        }
        new Thread() {
            @Override
            public void run() {
                super.run();
                synchronized (ReceiptAddressActivity.this) {
                    Map<String, String> params = new HashMap<String, String>();
                    // Unlike delete, this endpoint takes the address id under "id".
                    params.put("id", id);
                    CommonRequest request = new CommonRequest(
                            "address/addressSetDefault/DJEHBSUAAY", params,
                            ReceiptAddressResponse.class);
                    try {
                        receiptAddressResponse = (ReceiptAddressResponse) DefaultHttpApiClient
                                .getDefaulRestApiClient()
                                .execute(request);
                        if (receiptAddressResponse.getError().equals(
                                "0")) {
                            mHandler.sendEmptyMessage(3);
                        } else {
                            // 错误处理
                            errorMsg = receiptAddressResponse.getMsg();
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
     * edit  delete  setDefault 3个操作按钮的事件
     */
	private ReceiptAddressAdapter.BtnOnclick btnOnclick = new ReceiptAddressAdapter.BtnOnclick() {
        /**
         * 修改地址操作
         *
         * @param item ReceiptAddressData 地址实体
         */
        @Override
		public void editClick(ReceiptAddressData item) {
			Intent intent = new Intent(ReceiptAddressActivity.this,
					AddAddressActivity.class);
			// An existing id tells AddAddressActivity to edit that address; the add button sends
			// "" instead.
			intent.putExtra("id", item.getId());
			intent.putExtra("selectedAddress", selectedAddress);
			startActivityForResult(intent, ADDUPDATE);
		}

        /**
         * 删除地址操作
         *
         * @param item ReceiptAddressData地址实体
         */
        @Override
		public void deleteClick(ReceiptAddressData item) {
			receiptAddressData = item;
			commonDialog = new CommonDialog(mContext, R.style.es_yygl);
			commonDialog.show();
			commonDialog.setBtnVisibility(0);
			commonDialog.setBtnClick(btnClick);
			commonDialog.setTitle(R.string.member_info_wx_notice);
			commonDialog.setContainer(R.string.member_info_delete);
			commonDialog.showTitleImage();
		}

        /**
         * 设为默认操作
         *
         * @param item ReceiptAddressData地址实体
         */
		@Override
		public void setDefaultClick(ReceiptAddressData item) {
			// TYPE_SET asks the server to make this address the default; TYPE_SELECT returns it to
			// the caller with RESULT_OK and closes. Any other type does nothing.
			if (ReceiptAddressActivity.this.type.equals(TYPE_SET)) {
				setDefaultid=item.getId();
				setDefault(item.getId());
			} else if (ReceiptAddressActivity.this.type.equals(TYPE_SELECT)) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// Uses the same "receiptAddressData" key as the pass-through in onActivityResult,
				// so a caller reads one key on both paths.
				bundle.putSerializable("receiptAddressData", item);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	};
    /**
     * dialog confirm buttom
     */
    private CommonDialog.BtnClick btnClick = new CommonDialog.BtnClick() {

        @Override
        public void onConfirm() {
            // Deletes the row remembered by deleteClick; if the dialog is cancelled, nothing is
            // sent.
            deleteData(receiptAddressData.getId());
        }

    };

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_btn:
			// 新建收货地址
			Intent intent = new Intent(this, AddAddressActivity.class);
			intent.putExtra("id", "");
			intent.putExtra("selectedAddress", selectedAddress);
			startActivityForResult(intent, ADDUPDATE);
			break;

		default:
			break;
		}
	}

    /**
     * 回调方法
     * @param requestCode
     * @param resultCode
     * @param data
     */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case ADDUPDATE:
			// A cancelled add or edit falls through without reloading or finishing.
			if (resultCode == RESULT_OK) {
				// In select mode, a newly added or edited address counts as the user's choice and
				// is passed back under the same key; otherwise the list is reloaded so the change
				// appears.
				if(selectedAddress!=null&&"1".equals(selectedAddress)){
					Bundle bundle=new Bundle();
					bundle.putSerializable("receiptAddressData", data.getSerializableExtra("receiptAddressData"));
					Intent intent=new Intent();
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();
				}else{
					queryData();
				}
			}
			break;

		default:
			break;
		}
	}
}
