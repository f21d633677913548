/*
 * Shows the sale records that ConsumptionDetailActivity passes in, then loads further pages as the
 * user reaches the list footer. The first page, the query parameters and maxpage come from the
 * intent. Each page request runs on a worker thread and reports to mHandler. Code 1 appends the
 * page and may switch off loading more. Code -1 shows the error and steps pageIndex back so the
 * same page is asked for again.
 */
package com.brivevex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.brivevex.R;
import com.brivevex.adapter.ConsumptionRecordAdapter;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.MyCostDetailSaleData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.MyCostDetailResponse;
import com.brivevex.view.RefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消费记录Activiry
 */
public class ConsumptionRecordActivity extends BaseMainActivity {

	/**
	 * These are the query parameters from the intent; they are resent unchanged with each page
	 * request.
	 */
	private String currency;
	private String cardcode;
	private String beginTime;
	private String endTime;
	private MyCostDetailResponse myCostDetailResponse;
	private List<MyCostDetailSaleData> myCostDetailSaleDataList;
	private ConsumptionRecordAdapter adapter;

	private RefreshListView refreshlistview;

	/**
	 * Only the footer load-more action does anything; pull-down refresh is left empty.
	 */
	private RefreshListView.OnRefreshListener mOnRefershListener = new RefreshListView.OnRefreshListener() {

		@Override
		public void onLoadingMore() {
			// pageIndex is increased before the request, so queryRecordData asks for the next
			// page.
			pageIndex++;
			queryRecordData();
		}

		@Override
		public void onDownPullRefresh() {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContent(R.layout.activity_consumption_record);
		setTitle(R.string.consumption_title_record);

		currency = getIntent().getStringExtra("currency");
		cardcode = getIntent().getStringExtra("cardcode");
		beginTime = getIntent().getStringExtra("beginTime");
		endTime = getIntent().getStringExtra("endTime");

		myCostDetailSaleDataList = (List<MyCostDetailSaleData>) getIntent().getSerializableExtra(
				"myCostDetailSaleDataList");

		refreshlistview = (RefreshListView) innerView.findViewById(R.id.refreshlistview);

		adapter = new ConsumptionRecordAdapter(this);
		adapter.setData(myCostDetailSaleDataList);

		refreshlistview.setAdapter(adapter);

		// When the extra is missing, the default of 1 is taken as a single page, so loading more
		// stays off.
		if (getIntent().getIntExtra("maxpage", 1) == 1) {
			refreshlistview.setLoadingMoreFlag(false);
		} else {
			refreshlistview.setLoadingMoreFlag(true);
		}

		refreshlistview.setOnRefreshListener(mOnRefershListener);
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The new page is added to the list given to the adapter, and notifyDataSetChanged
				// redraws the rows.
				myCostDetailSaleDataList.addAll(myCostDetailResponse.getData().getSale());

				adapter.notifyDataSetChanged();

				// Once the returned page equals maxpage, loading more is switched off; with
				// maxpage 3, that happens after page 3 arrives.
				if (myCostDetailResponse.getPage() == myCostDetailResponse.getMaxpage()) {
					refreshlistview.setLoadingMoreFlag(false);
				}

				// The footer is reset on both success and failure, so the next scroll can start
				// another load.
				refreshlistview.onFooterComplete();
				break;
			case -1:
				hideLoading();
				showMsg(errorMsg);
				pageIndex--;
				refreshlistview.onFooterComplete();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * The same endpoint as on the previous screen, but with a page number; the response field is
	 * created first so the lock is non-null.
	 */
	protected void queryRecordData() {
		if (myCostDetailResponse == null) {
			myCostDetailResponse = new MyCostDetailResponse();
		}

		new Thread() {
			public void run() {
				super.run();

				synchronized (myCostDetailResponse) {
					Map<String, String> param = new HashMap<String, String>();
					param.put("currency", currency);
					param.put("cardcode", cardcode);
					param.put("beginTime", beginTime);
					param.put("endTime", endTime);
					param.put("page", String.valueOf(pageIndex));

					CommonRequest request = new CommonRequest("xlapp/cardBalanceDetail/YOUR_API_KEY",
							param, MyCostDetailResponse.class);
					try {
						myCostDetailResponse = (MyCostDetailResponse) DefaultHttpApiClient.getDefaulRestApiClient()
								.execute(request);

						if (myCostDetailResponse.getError().equals("0")) {
							mHandler.sendEmptyMessage(1);
						} else {
							errorMsg = myCostDetailResponse.getMsg();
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
}
