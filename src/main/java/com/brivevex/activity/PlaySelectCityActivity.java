/*
 * Shows a list of cities to choose from. onCreate fills datalist with ten generated entries
 * through getData and gives that list to PlaySelectCityAdapter before attaching the adapter to the
 * list view. No footer loading is wired here, so the list keeps its first ten entries unless
 * getData is called again.
 */
package com.brivevex.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.brivevex.R;
import com.brivevex.adapter.PlaySelectCityAdapter;
import com.brivevex.http.model.CommonData;
import com.brivevex.view.ScrollViewWithListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市
 * 
 */
@SuppressLint("HandlerLeak")
public class PlaySelectCityActivity extends BaseMainActivity implements View.OnClickListener{
	
	private ScrollViewWithListView listview;
	private List<CommonData> datalist;
	private PlaySelectCityAdapter playSelectCityAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_play_select_city);
		setTitle(R.string.goods_detail_xzcs);
		listview = (ScrollViewWithListView) innerView.findViewById(R.id.listview); 
		//第一次加载
		getData(true);
		// The adapter is created after getData, so setData receives the already filled list rather
		// than null.
		playSelectCityAdapter = new PlaySelectCityAdapter(this);
		playSelectCityAdapter.setData(datalist);
		listview.setAdapter(playSelectCityAdapter);
		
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
		// Starting from the current size lets repeated calls append: the first call grows the list
		// from 0 to 10, the next from 10 to 20.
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
}
