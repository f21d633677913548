/*
 * Lists all reviews in a scrolling list with load-more at the footer and pull-to-refresh turned
 * off. getData adds ten generated entries to datalist on each call. The adapter is handed that
 * same list, so appending and then calling notifyDataSetChanged is enough to show new rows. Each
 * footer pull waits two seconds before appending and ending the footer animation.
 */
package com.brivevex.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.brivevex.R;
import com.brivevex.adapter.PlayAllEvaluationAdapter;
import com.brivevex.http.model.CommonData;
import com.brivevex.view.PullToRefreshView;
import com.brivevex.view.ScrollViewWithListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部评价
 * 
 */
@SuppressLint("HandlerLeak")
public class PlayAllEvaluationActivity extends BaseMainActivity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener{
	
	private ScrollViewWithListView listview;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * This value appears only in the generated entry names, and the shown code never changes it
	 * from 0.
	 */
	private int type=0;
	private List<CommonData> datalist;
	private PlayAllEvaluationAdapter playAllEvaluationAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_play_all_evaluation);
		setTitle(R.string.goods_detail_title);
		listview = (ScrollViewWithListView) innerView.findViewById(R.id.listview); 
		mPullToRefreshView = (PullToRefreshView) innerView.findViewById(R.id.main_pull_refresh_view);
		
		// 加载更多
		mPullToRefreshView.setRefreshAble(false);
		mPullToRefreshView.setLoadMoreAble(true);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		//第一次加载
		getData(true);
		// datalist must already hold the first page here, since setData receives this list object.
		playAllEvaluationAdapter = new PlayAllEvaluationAdapter(this);
		playAllEvaluationAdapter.setData(datalist);
		listview.setAdapter(playAllEvaluationAdapter);
		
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
			datalist.clear();
		}
		// Names continue from the current size: a fresh load gives numbers 0 to 9, and the next
		// load-more adds 10 to 19.
		int nj = datalist.size();
		for (int i = nj; i < nj + 10; i++) {
			CommonData testData = new CommonData();
			testData.setComName("类型"+type+"名字" + i);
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
		// postDelayed runs the Runnable on the main thread, where the adapter must be notified.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				getData(false);
				playAllEvaluationAdapter.notifyDataSetChanged();
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 2000);
	}

}
