/*
 * Shows a paged list of consumption records for the stored member card. The card number and phone
 * come from the saved "memberinfo" object. Each page is fetched on a worker thread and handed to
 * mHandler, which appends the rows, clears them first when pageIndex is 1, and then advances
 * pageIndex. Choosing a currency or a date range in the picker activities resets pageIndex to 1
 * and reloads. Load-more from the list footer fetches the next page, and tapping a row opens the
 * record's detail screen.
 */
package com.brivevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivevex.R;
import com.brivevex.adapter.HiPayCostRecordAdapter;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.CommonData;
import com.brivevex.http.model.HiPayCostRecordDataSalelistData;
import com.brivevex.http.model.UserData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.HiPayCostRecordResponse;
import com.brivevex.util.SharedPreferencesUtil;
import com.brivevex.util.StringUtils;
import com.brivevex.view.RefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 消费记录界面
 */
public class HiPayCostRecordActivity extends BaseMainActivity implements View.OnClickListener {
	/**
	 * The two request codes tell onActivityResult which picker is returning.
	 */
	private static final int REQUEST_CARDTYPE = 1001;
	private static final int REQUEST_DATE = 1000;
	private HiPayCostRecordResponse hiPayCostRecordResponse;
	private List<HiPayCostRecordDataSalelistData> dataList;
	private RefreshListView refreshListView;
	private HiPayCostRecordAdapter adapter;
	private TextView cardtype_tv, date_tv;
	private LinearLayout cardtype_ll, date_ll;
	/**
	 * The filter fields start out null; while currency or startTime is empty, its filter is left
	 * out of the request.
	 */
	private String cardno, phone, currency, startTime, endTime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_hipay_cost_record);
		setTitle(R.string.consumption_title);
		refreshListView = (RefreshListView) findViewById(R.id.refreshlistview);
		cardtype_ll = (LinearLayout) findViewById(R.id.cardtype_ll);
		date_ll = (LinearLayout) findViewById(R.id.date_ll);
		cardtype_tv = (TextView) findViewById(R.id.cardtype_tv);
		date_tv = (TextView) findViewById(R.id.date_tv);
		cardtype_ll.setOnClickListener(this);
		date_ll.setOnClickListener(this);
		// dataList is the adapter's backing list; the handler changes it in place and then calls
		// notifyDataSetChanged.
		dataList = new ArrayList<HiPayCostRecordDataSalelistData>();
		adapter = new HiPayCostRecordAdapter(mContext);
		adapter.setData(dataList);
		refreshListView.setAdapter(adapter);
		adapter.setOnItemClick(onItemClick);
		refreshListView.setLoadingMoreFlag(true);
		refreshListView.setOnRefreshListener(mOnRefershListener);
		// Needs a saved UserData whose membercard data is not null; a null at either step throws
		// here, before any query runs.
		UserData userData = (UserData) SharedPreferencesUtil.getObject("memberinfo");
		cardno = userData.getMembercardData().getVipcode();
		phone = userData.getMembercardData().getPhone();
		queryData(true);
	}

	/**
	 * 刷新数据
	 */
	private RefreshListView.OnRefreshListener mOnRefershListener = new RefreshListView.OnRefreshListener() {
		// Pull-down refresh does nothing; only load-more fetches data.
		public void onDownPullRefresh() {
		}

		public void onLoadingMore() {
			// pageIndex already points at the next page after each load
			queryData(false);
		}
	};

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.cardtype_ll:
			intent.setClass(this, CommonSingleSlipChoiceActivity.class);
			@SuppressWarnings("unchecked")
			List<CommonData> cardtypeList = (List<CommonData>) SharedPreferencesUtil.getObject("static_card_type");
			CommonData commonData = new CommonData();
			commonData.setComCode("币种选择");
			commonData.setComName("全部币种");
			// An extra entry labelled for all currencies is appended before the list goes to the
			// picker.
			cardtypeList.add(commonData);
			intent.putExtra("dataList", (Serializable) cardtypeList);
			intent.putExtra("title", "币种选择");
			if (StringUtils.isNotEmpty(currency)) {
				// Passing the current code lets the picker start from the current selection.
				intent.putExtra("currentDataCode", currency);
			}
			startActivityForResult(intent, REQUEST_CARDTYPE);
			break;
		case R.id.date_ll:
			intent.setClass(this, CommonDateSectionActivity.class);
			startActivityForResult(intent, REQUEST_DATE);
			break;
		}
	}

	/**
	 * 消费记录点击监听
	 */
	private HiPayCostRecordAdapter.OnItemClick onItemClick = new HiPayCostRecordAdapter.OnItemClick() {
		public void click(HiPayCostRecordDataSalelistData hiPayCostRecordDataSalelistData) {
			Intent intent = new Intent(HiPayCostRecordActivity.this, HiPayCostRecordDetailActivity.class);
			intent.putExtra("hiPayCostRecordDataSalelistData", hiPayCostRecordDataSalelistData);
			if (StringUtils.isNotEmpty(currency)) {
				intent.putExtra("currency", currency);
			}
			startActivityForResult(intent, 121);
		}
	};

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The loading dialog is hidden and the footer completed on both outcomes, so load-more
			// can fire again after an error.
			hideLoading();
			switch (msg.what) {
				case -1 :
					showMsg(errorMsg);
					refreshListView.onFooterComplete();
					break;
				case 0 :
					// pageIndex is 1 only on a fresh query (first load or a filter change), so old
					// rows are dropped. For example, after a date change the results replace the
					// list and pageIndex becomes 2, so the next load-more asks for page 2.
					if (pageIndex == 1) {
						dataList.clear();
					}

					dataList.addAll(hiPayCostRecordResponse.getData().getSalelist());
					adapter.notifyDataSetChanged();
					pageIndex++;
					refreshListView.onFooterComplete();
					break;
			}
		};
	};

	/**
	 * 查询数据
	 */
	protected void queryData(boolean sholdDialog) {
		// true for the first load and for filter changes; load-more passes false so no dialog
		// shows.
		if (sholdDialog) {
			ShowLoading();
		}
		if (hiPayCostRecordResponse == null) {
			hiPayCostRecordResponse = new HiPayCostRecordResponse();
		}
		new Thread() {
			public void run() {
				super.run();
				synchronized (hiPayCostRecordResponse) {
					Map<String, String> datamap = new HashMap<String, String>();
					datamap.put("cardno",
							cardno);
					datamap.put("phone",
							phone);

					// Date filters are added only once a range has been picked.
					if (StringUtils.isNotEmpty(startTime)) {
						datamap.put("startdate", startTime);
					}
					if (StringUtils.isNotEmpty(startTime)) {
						datamap.put("enddate", endTime);
					}
					if (StringUtils.isNotEmpty(currency)) {
						datamap.put("currency", currency);
					}
					// pageIndex and pageSize are inherited fields sent as strings, so the server
					// pages the results.
					datamap.put("pageIndex", String.valueOf(pageIndex));
					datamap.put("pageSize", String.valueOf(pageSize));
					CommonRequest commonRequest = new CommonRequest("gold_incentive/getsalelist/DJEHBSUAAY", datamap, HiPayCostRecordResponse.class);
					try {
						hiPayCostRecordResponse = (HiPayCostRecordResponse) DefaultHttpApiClient.getDefaulRestApiClient().execute(commonRequest);
						// Success is judged by data and salelist both being present, not by an
						// error code; otherwise the server's message is shown.
						if (hiPayCostRecordResponse.getData() != null && hiPayCostRecordResponse.getData().getSalelist() != null) {
							mHandler.sendEmptyMessage(0);
						} else {
							errorMsg = hiPayCostRecordResponse.getMsg();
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_DATE && resultCode == RESULT_OK) {
			// Both dates are shown as "start - end", and pageIndex is reset so the handler clears
			// the old rows.
			startTime = data.getStringExtra("startTime");
			endTime = data.getStringExtra("endTime");
			date_tv.setText(startTime + " - " + endTime);
			pageIndex = 1;
			queryData(true);
		}

		if (requestCode == REQUEST_CARDTYPE && resultCode == RESULT_OK) {
			// The picker returns the currency code under "cardtypeid" and its label under
			// "cardtypename".
			currency = data.getStringExtra("cardtypeid");
			String cardtypename = data.getStringExtra("cardtypename");
			cardtype_tv.setText(cardtypename);
			pageIndex = 1;
			queryData(true);
		}
	}
}
