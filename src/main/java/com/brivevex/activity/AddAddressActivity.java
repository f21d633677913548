/*
 * Creates a new delivery address or edits an existing one, and hands the saved address back to the
 * screen that opened it. onCreate reads the "id" and "selectedAddress" extras. It loads the region
 * tree from the "all_region" cache or the network, and for a non-empty id it fetches the address
 * detail to fill the form. The area dialog's callback records the region codes, and the save
 * button checks the form before posting it. Each request runs on its own thread and reports to
 * mHandler by message code: 0 region list, 1 saved, 2 detail loaded, -1 error.
 */
package com.brivevex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brivevex.R;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.ProvCityBoroughData;
import com.brivevex.http.model.ReceiptAddressData;
import com.brivevex.http.model.ReceiptAddressDetailData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.AddAddress1Response;
import com.brivevex.http.response.AddAddressResponse;
import com.brivevex.http.response.ModifyAddressResponse;
import com.brivevex.progressbar.AddressDialog;
import com.brivevex.util.SharedPreferencesUtil;
import com.brivevex.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新增收货地址
 */
@SuppressLint("HandlerLeak")
public class AddAddressActivity extends BaseMainActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_add_address);
		setTitle(R.string.member_info_addreceiptaddress);
		// selectedAddress "1" only changes the save button's label, while a non-empty id switches
		// the screen into edit mode.
		selectedAddress = getIntent().getStringExtra("selectedAddress");
		id = getIntent().getStringExtra("id");
		address_tv = (TextView) innerView.findViewById(R.id.address_tv);
		username_et = (EditText) innerView.findViewById(R.id.username_et);
		phonenum_et = (EditText) innerView.findViewById(R.id.phonenum_et);
		detailaddress_et = (EditText) innerView.findViewById(R.id.detailaddress_et);
		save_btn = (Button) innerView.findViewById(R.id.save_btn);
		innerView.findViewById(R.id.area_btn).setOnClickListener(this);
		innerView.findViewById(R.id.save_btn).setOnClickListener(this);
		// The region tree is fetched only when the cache is empty; case 0 of the handler stores
		// it, so later openings skip the request.
		if (SharedPreferencesUtil.getObject("all_region") == null)
			queryData();
		else
			dataList = (List<ProvCityBoroughData>) SharedPreferencesUtil.getObject("all_region");
		// The detail arrives asynchronously, and onClick refuses to save in edit mode until case 2
		// has stored it.
		if (StringUtils.isNotEmpty(id))
			queryAddressData();
		// "1" with an id gives the update-and-use label, "1" without an id gives save-and-use, and
		// any other value keeps the layout's own text.
		if (null != selectedAddress && (selectedAddress.equals("1")&&StringUtils.isNotEmpty(id)))
			save_btn.setText(this.getStringByStrId(R.string.common_updateanduse));
		else if (null != selectedAddress && (selectedAddress.equals("1")&&StringUtils.isEmpty(id)))
			save_btn.setText(this.getStringByStrId(R.string.common_saveanduse));
		   
	}

	private TextView address_tv;
	private EditText username_et;
	private EditText phonenum_et;
	private EditText detailaddress_et;
	private Button save_btn;
	private AddressDialog addressDialog;
	private String selectedAddress;
	private AddAddressResponse addAddressResponse = null;
	// 保存修改地址接口
	private AddAddress1Response addAddress1Response;
	// 查询地址详情接口
	private ModifyAddressResponse modifyAddressResponse = null;
	private List<ProvCityBoroughData> dataList;
	/**
	 * Sent as the "id" parameter on save; empty means a new address, non-empty means an edit.
	 */
	private String id = "";
	/**
	 * Region codes come from the dialog's getValue() or from the loaded detail; an empty province
	 * blocks saving.
	 */
	private String province;
	private String city;
	private String district;
	/**
	 * The optional fourth level; it is stored as "" when absent so that the save request carries a
	 * string value.
	 */
	private String ring;
	private ReceiptAddressDetailData receiptAddressDetailData;
	/**
	 * Runs on the main thread and calls hideLoading first, so the spinner is dismissed for success
	 * and error alike.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			hideLoading();
			switch (msg.what) {
			case 0:
				// Caching here is what lets onCreate skip queryData the next time.
				SharedPreferencesUtil.saveObject("all_region", addAddressResponse.getData());
				dataList = addAddressResponse.getData();
				break;
			case 1:
				if (StringUtils.isEmpty(id))
					showMsg(R.string.address_notice_savesuccess);
				else
					showMsg(R.string.address_notice_modifysuccess);
				// The id comes from the response itself and the other fields from its data; the
				// caller receives the object under "receiptAddressData" before this screen
				// finishes.
				ReceiptAddressData receiptAddressData = new ReceiptAddressData();
				receiptAddressData.setId(addAddress1Response.getId());
				receiptAddressData.setContact_name(addAddress1Response.getData().getName());
				receiptAddressData.setArea(addAddress1Response.getData().getArea());
				receiptAddressData.setContent(addAddress1Response.getData().getAddress());
				receiptAddressData.setTel(addAddress1Response.getData().getPhone());
				Bundle bundle = new Bundle();
				bundle.putSerializable("receiptAddressData", receiptAddressData);
				Intent resultIntent = new Intent();
				resultIntent.putExtras(bundle);
				setResult(RESULT_OK, resultIntent);
				finish();
				break;
			case 2:
				// The region codes are copied so that an edit can be saved without reopening the
				// dialog, and saveUpdateData later reads set_default from this object.
				receiptAddressDetailData = modifyAddressResponse.getData();
				province = receiptAddressDetailData.getProvince();
				city = receiptAddressDetailData.getCity();
				district = receiptAddressDetailData.getDistrict();
				if (StringUtils.isEmpty(receiptAddressDetailData.getRing()))
					ring = "";
				else
					ring = receiptAddressDetailData.getRing();

				username_et.setText(receiptAddressDetailData.getName());
				phonenum_et.setText(receiptAddressDetailData.getPhone());
				address_tv.setText(receiptAddressDetailData.getArea());
				detailaddress_et.setText(receiptAddressDetailData.getAddress());
				setTitle(R.string.member_info_modifyreceiptaddress);
				break;
			case -1:// 异常退出
				showMsg(errorMsg);
				break;

			}
		}

	};
	/**
	 * The shown text joins the names with no separator, e.g. names A, B, C and no ring give "ABC";
	 * the codes are stored separately for the request.
	 */
	private AddressDialog.BtnClick btnClick = new AddressDialog.BtnClick() {

		@Override
		public void onConfirm(ProvCityBoroughData province, ProvCityBoroughData city, ProvCityBoroughData borough,
				ProvCityBoroughData ring) {

			String address = province.getText() + city.getText() + borough.getText();
			if (null != ring)
				address = address + ring.getText();
			address_tv.setText(address);
			AddAddressActivity.this.province = province.getValue();
			AddAddressActivity.this.city = city.getValue();
			AddAddressActivity.this.district = borough.getValue();
			if (ring == null)
				AddAddressActivity.this.ring = "";
			else
				AddAddressActivity.this.ring = ring.getValue();
		}
	};

	/**
	 * 查询收货地址数据
	 */
	protected void queryAddressData() {
		// The response field gets an instance if it is null, so the worker thread has a non-null
		// object to lock on before it replaces the field with the parsed reply.
		ShowLoading();
		if (modifyAddressResponse == null) {
			modifyAddressResponse = new ModifyAddressResponse();
		}
		new Thread() {
			public void run() {
				super.run();
				synchronized (modifyAddressResponse) {
					Map<String, String> bizParams = new HashMap<String, String>();
					bizParams.put("id", id);
					CommonRequest request = new CommonRequest("address/address_details/DJEHBSUAAY", bizParams,
							ModifyAddressResponse.class);
					try {
						modifyAddressResponse = (ModifyAddressResponse) DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
						// An error value of "0" means success; any other value shows the server's
						// msg through case -1.
						if (modifyAddressResponse.getError().equals("0"))
							mHandler.sendEmptyMessage(2);
						else {
							errorMsg = modifyAddressResponse.getMsg();
							mHandler.sendEmptyMessage(-1);
						}
					} catch (HttpApiException e) {
						e.printStackTrace();
						// A transport failure is shown to the user as the exception message.
						errorMsg = e.getMessage();
						mHandler.sendEmptyMessage(-1);
					}
				}
			};
		}.start();
	}

	/**
	 * 查询行政区域数据
	 */
	protected void queryData() {
		ShowLoading();
		if (addAddressResponse == null) {
			addAddressResponse = new AddAddressResponse();
		}
		new Thread() {
			public void run() {
				super.run();
				// Same lock-then-replace pattern as queryAddressData; an empty parameter map
				// requests the whole tree.
				synchronized (addAddressResponse) {
					HashMap<String, String> bizParams = new HashMap<String, String>();
					CommonRequest request = new CommonRequest("address/getAllRegion/DJEHBSUAAY", bizParams,
							AddAddressResponse.class);
					try {
						addAddressResponse = (AddAddressResponse) DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
						if (addAddressResponse.getError().equals("0"))
							mHandler.sendEmptyMessage(0);
						else {
							errorMsg = addAddressResponse.getMsg();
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
	 * 添加地址数据
	 */
	protected void saveUpdateData() {
		ShowLoading();
		if (addAddress1Response == null) {
			addAddress1Response = new AddAddress1Response();
		}
		new Thread() {
			public void run() {
				super.run();
				synchronized (addAddress1Response) {
					// The country is fixed at "1", and the form fields travel as info[...] keys
					// read at the moment of sending.
					Map<String, String> params = new HashMap<String, String>();
					params.put("dosubmit", "1");
					params.put("info[country]", "1");
					params.put("info[province]", province);
					params.put("info[city]", city);
					params.put("info[district]", district);
					params.put("info[ring]", ring);
					params.put("info[name]", username_et.getText().toString());
					params.put("info[phone]", phonenum_et.getText().toString());
					params.put("info[address]", detailaddress_et.getText().toString());
					params.put("id", id);
					// When editing, the existing default flag is kept; a new address is sent with
					// "0".
					if (StringUtils.isNotEmpty(id))
						params.put("info[set_default]", receiptAddressDetailData.getSet_default());
					else
						params.put("info[set_default]", "0");

					CommonRequest request = new CommonRequest("address/address_edit/DJEHBSUAAY", params, AddAddress1Response.class);
					try {
						addAddress1Response = (AddAddress1Response) DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
						if (addAddress1Response.getError().equals("0"))
							mHandler.sendEmptyMessage(1);
						else {
							errorMsg = addAddress1Response.getMsg();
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.area_btn:
			// The area button does nothing until the region list is available from the cache or
			// from case 0.
			if (dataList == null || dataList.size() == 0)
				return;
			// A fresh dialog is built on each tap; the callback and data are attached after show.
			addressDialog = new AddressDialog(mContext, R.style.es_yygl);
			addressDialog.show();
			addressDialog.setBtnClick(btnClick);
			addressDialog.setData(dataList);
			break;
		case R.id.save_btn:
			// Checks run in order: name, phone, area, then detail, and the first empty one shows
			// its notice and stops.
			if (StringUtils.isEmpty(username_et.getText().toString())) {
				AddAddressActivity.this.showMsg(R.string.address_notice_username);
				return;
			}
			if (StringUtils.isEmpty(phonenum_et.getText().toString())) {
				AddAddressActivity.this.showMsg(R.string.address_notice_phone);
				return;
			}
			if (StringUtils.isEmpty(province)) {
				AddAddressActivity.this.showMsg(R.string.address_notice_area);
				return;
			}
			if (StringUtils.isEmpty(detailaddress_et.getText().toString())) {
				AddAddressActivity.this.showMsg(R.string.address_notice_address);
				return;
			}
			// In edit mode saving waits until the address detail has loaded.
			if (StringUtils.isNotEmpty(id) && receiptAddressDetailData == null)
				return;
			// The keyboard is closed before the request starts and the loading indicator appears.
			closekeyboard();
			saveUpdateData();
			break;
		}
	}
}
