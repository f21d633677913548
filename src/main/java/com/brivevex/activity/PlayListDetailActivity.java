/*
 * Shows the detail page of a play-list item, and onCreate only sets the layout and title. getData
 * builds a page of ten generated entries in datalist, numbering them from the list's current size.
 * onFooterRefresh waits two seconds, appends another page, tells playListAdapter to redraw and
 * ends the footer animation on mPullToRefreshView.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 游玩列表详情
 * 
 */
@SuppressLint("HandlerLeak")
public class PlayListDetailActivity extends BaseMainActivity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener{
	
	private PullToRefreshView mPullToRefreshView;
	private List<CommonData> datalist;
	private PlayListAdapter playListAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_play_list_detail);
		setTitle(R.string.play_list_xq);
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
		
		// With isRefresh true the list is emptied first, so numbering restarts at 0; with false a
		// list of 10 grows to 20.
		if (isRefresh) {
			datalist.clear();
		}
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
		// The delayed Runnable runs on the main thread that owns the views.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				getData(false);
				playListAdapter.notifyDataSetChanged();
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 2000);
	}

}
