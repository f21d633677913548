/*
 * Shows the play list with load-more at the footer and pull-to-refresh disabled. onCreate builds
 * the adapter, fills datalist with a first page of ten generated entries and hands that list to
 * the adapter, which then reads the same list object. onFooterRefresh waits two seconds, appends
 * ten more entries, notifies the adapter and closes the footer.
 */
package com.brivevex.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.brivevex.R;
import com.brivevex.adapter.PlayListAdapter;
import com.brivevex.http.model.CommonData;
import com.brivevex.view.PullToRefreshView;
import com.brivevex.view.ScrollViewWithListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 游玩列表
 * 
 */
@SuppressLint("HandlerLeak")
public class PlayListActivity extends BaseMainActivity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener{
	
	private ScrollViewWithListView listview;
	private PullToRefreshView mPullToRefreshView;
	private List<CommonData> datalist;
	private PlayListAdapter playListAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_play_list);
		setTitle(R.string.play_list_title);
		listview = (ScrollViewWithListView) innerView.findViewById(R.id.listview); 
		mPullToRefreshView = (PullToRefreshView) innerView.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setRefreshAble(false);
		mPullToRefreshView.setLoadMoreAble(true);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		playListAdapter = new PlayListAdapter(this);
		getData(true);
		// This must follow getData, because datalist is created there and is still null before the
		// first call.
		playListAdapter.setData(datalist);
		listview.setAdapter(playListAdapter);
		initTopClick();
	}

	/**
	 * 加载数据
	 * 
	 * @param isRefresh 是否清空已有数据后重新加载
	 */
	public void getData(boolean isRefresh) {
		if (datalist == null) {
			datalist = new ArrayList<CommonData>();
		}
		
		if (isRefresh) {
			// Clearing keeps the same list object, so the adapter holding it sees the change.
			datalist.clear();
		}
		// Each call adds ten entries numbered from the current size, so after two calls the
		// numbers run 0 to 19.
		int nj = datalist.size();
		for (int i = nj; i < nj + 10; i++) {
			CommonData testData = new CommonData();
			testData.setComName("名字" + i);
			datalist.add(testData);
		}
	}
	
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					break;
				case 2:
					break;
			}
		};
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
	
	// 加载更多
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Passing false appends rather than replaces, so earlier rows are kept.
				getData(false);
				playListAdapter.notifyDataSetChanged();
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 2000);
	}

	/**
	 * 初始化头部单击事件
	 */
	private void initTopClick() {
		
	}
}
