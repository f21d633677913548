/*
 * Shows a paged list of stores, filtered by the "title" intent extra when one is given, and opens
 * StoreDetailActivity for a tapped row. queryData fetches a page on a background thread under
 * queryLock and posts to mHandler: 0 merges the page into the list, and -1 reports errorMsg.
 * pageIndex is advanced before a footer load and moved back if that load fails, so the same page
 * is requested again next time. An empty result replaces the list with a notice view.
 */
package com.brivevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivevex.R;
import com.brivevex.adapter.StoreListAdapter;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.StoreListData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.StoreListResponse;
import com.brivevex.util.StringUtils;
import com.brivevex.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 店铺列表界面
 */
public class StoreListActivity extends BaseMainActivity implements
		PullToRefreshView.OnFooterRefreshListener,AdapterView.OnItemClickListener {

	private LinearLayout norecordnotice_ll;
	private PullToRefreshView mPullToRefreshView;
	private ListView mlistview;
	private StoreListAdapter mAdapter;
	private List<StoreListData> dataList;
	private String title;
	private TextView norecorddesc_tv;
	/**
	 * Built once in initViews and reused for every row tap; its "storeid" extra is overwritten
	 * each time.
	 */
	private Intent intent;
	private StoreListResponse typeListResponse;
	/**
	 * Makes requests run one at a time, so two quick footer loads cannot interleave.
	 */
	private final Object queryLock = new Object();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_store_list);
		setTitle(R.string.goods_type_list_title1);
		title = getIntent().getStringExtra("title");
		initViews();
		addListener();
		initDatas();
	}

	public void initViews() {
		norecordnotice_ll = (LinearLayout) findViewById(R.id.norecordnotice_ll);
		norecorddesc_tv = (TextView) findViewById(R.id.norecorddesc_tv);
		mlistview = (ListView) findViewById(R.id.listview);
		mPullToRefreshView = (PullToRefreshView)innerView.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setRefreshAble(false);
		mPullToRefreshView.setLoadMoreAble(true);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		intent = new Intent(this,StoreDetailActivity.class);
		norecorddesc_tv.setText(getStringByStrId(R.string.common_mynyzddp));
	}

	public void initDatas()
	{
		queryData(true);
	}

	public void addListener() {
		mlistview.setOnItemClickListener(this);
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) 
	{
		// Advancing first makes the request ask for the next page; the handler undoes this if the
		// load fails.
		pageIndex++;
		queryData(false);
	}

	/**
	 * 查询店铺列表
	 */
	protected void queryData(boolean showLoading) {
		if(showLoading){
			ShowLoading();
		}
		if (typeListResponse == null)
		{
			typeListResponse = new StoreListResponse();
		}
		// Carried in arg1 of the -1 message so that only a failed footer load moves pageIndex
		// back. Example: loading page 3 fails, so pageIndex returns to 2.
		final int loadMore = showLoading ? 0 : 1;
		Thread thread = new Thread() {
			@Override
			public void run() {
				super.run();
				synchronized (queryLock) {
					Map<String, String> param = new HashMap<String, String>();
					param.put("page", String.valueOf(pageIndex));
					param.put("pagesize", String.valueOf(pageSize));
					
					// The filter is sent only when the intent supplied a non-empty title.
					if (StringUtils.isNotEmpty(title)) {
						param.put("title", title);
					}
					
					CommonRequest commonRequest = new CommonRequest(
							"eshopstore/storeList/DJEHBSUAAY", param,
							StoreListResponse.class);
					try {
						typeListResponse = (StoreListResponse) DefaultHttpApiClient
								.getDefaulRestApiClient().execute(
										commonRequest);
						if(typeListResponse.getError().equals("0")){
							mHandler.sendEmptyMessage(0);
						}else{
							errorMsg = typeListResponse.getMsg();
							mHandler.obtainMessage(-1, loadMore, 0).sendToTarget();
						}
					} catch (HttpApiException e) {
						e.printStackTrace();
						errorMsg = e.getMessage();
						mHandler.obtainMessage(-1, loadMore, 0).sendToTarget();
					}
				}
			}
		};
		thread.start();
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Runs for every message, so loading ends whether the request succeeded or not.
			hideLoading();
			switch (msg.what) {
			case 0:
				initData();
				break;
			case -1:
				if (msg.arg1 == 1) {
					pageIndex--;
					mPullToRefreshView.onFooterRefreshComplete();
				}
				showMsg(errorMsg);
				break;
			}
		}
	};

	
	private void initData()
	{
		// The first page that succeeds creates the list and the adapter and binds them to the list
		// view; later pages are appended, and page 1 replaces the contents.
		if (dataList == null)
		{
			dataList = new ArrayList<StoreListData>();
			dataList.addAll(typeListResponse.getData());
			mAdapter = new StoreListAdapter(this);
			mAdapter.setData(dataList);
			mlistview.setAdapter(mAdapter);
		}else
		{
			if (pageIndex == 1)
			{
				dataList.clear();
			}
			dataList.addAll(typeListResponse.getData());
		}
		mAdapter.notifyDataSetChanged();
		mPullToRefreshView.onFooterRefreshComplete();
		
		// With no stores, the notice view takes the list's place.
		if(dataList == null||dataList.size() == 0){
			norecordnotice_ll.setVisibility(View.VISIBLE);
			mlistview.setVisibility(View.GONE);
		}else{
			norecordnotice_ll.setVisibility(View.GONE);
			mlistview.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The position indexes dataList directly, because the adapter shows that same list.
		StoreListData storeListData = dataList.get(position);
		intent.putExtra("storeid", storeListData.getId());
		startActivityForResult(intent, 121);
	}
}
