/*
 * Shows a two-pane category browser. On create it fetches the category tree on a worker thread.
 * When the worker posts message 0, the handler on the main thread fills the left list with the
 * top-level categories, marks the first one selected and builds the right panel from it. Tapping a
 * left-list entry rebuilds the right panel as one titled section per second-level category, each
 * with a grid of third-level categories. Tapping a grid cell opens TypeListActivity for that
 * category.
 */
package com.brivevex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivevex.R;
import com.brivevex.adapter.GoodsTypeGridAdapter;
import com.brivevex.adapter.GoodsTypeListAdapter;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.GoodsTypeData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.GoodsTypeResponse;
import com.brivevex.view.ScrollViewWithGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 分类界面
 */
@SuppressLint({ "InflateParams", "HandlerLeak" })
public class GoodsTypeActivity extends BaseMainActivity implements GoodsTypeListAdapter.ClickListener,GoodsTypeGridAdapter.GoodsTypeClick {
	// Replaced by the worker thread with the server's response; mHandler reads it only after
	// message 0 is posted.
	private GoodsTypeResponse goodsTypeResponse;
	private ListView listview;
	private LinearLayout contaner_ll;
	private GoodsTypeListAdapter goodsTypeListAdapter;
	private List<GoodsTypeData> dataList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_goods_type);
		setTitle(R.string.goods_type_title);
		listview = (ListView) innerView.findViewById(R.id.listview);
		contaner_ll = (LinearLayout) innerView.findViewById(R.id.contaner_ll);
		// Runs after both views are looked up, because the handler writes into listview and
		// contaner_ll.
		queryData();
	}

	@Override
	public void typeClick(GoodsTypeData goodsTypeData) {
		Intent intent = new Intent(mContext, TypeListActivity.class);
		// The chosen third-level category's id travels under the "category_id" key.
		intent.putExtra("category_id", goodsTypeData.getId());
		startActivityForResult(intent, 121);
	}

	@Override
	public void clickBtn(GoodsTypeData goodsTypeData) {
		initThree(goodsTypeData);
	}
	// Removing all views first makes each call replace the right panel rather than append to it. A
	// second-level entry with no third-level list is skipped whole, so its title is not shown
	// either.
	public void initThree(GoodsTypeData goodsTypeData) {
		contaner_ll.removeAllViews();
		if (goodsTypeData.getSecondLevelTypeList() == null) {
			return;
		}
		for (GoodsTypeData secondLevelType : goodsTypeData.getSecondLevelTypeList()) {
			View threeView = LayoutInflater.from(mContext).inflate(R.layout.activity_goods_item, null);
			TextView typename_tv = (TextView) threeView.findViewById(R.id.typename_tv);
			typename_tv.setText(secondLevelType.getTitle());
			if (secondLevelType.getThirdLevelTypeList() == null) {
				continue;
			}
			ScrollViewWithGridView gridview = (ScrollViewWithGridView) threeView.findViewById(R.id.gridview);
			// Each section gets its own adapter, wired back to this activity so grid taps reach
			// typeClick.
			GoodsTypeGridAdapter adapter = new GoodsTypeGridAdapter(this);
			adapter.setData(secondLevelType.getThirdLevelTypeList());
			adapter.setGoodsTypeClick(this);
			gridview.setAdapter(adapter);
			contaner_ll.addView(threeView);
		}
	}
	// what 0 means the list was loaded; what -1 shows errorMsg, which the worker sets before
	// posting.
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				dataList = goodsTypeResponse.getData();

				goodsTypeListAdapter = new GoodsTypeListAdapter(mContext);
				goodsTypeListAdapter.setData(dataList);
				listview.setAdapter(goodsTypeListAdapter);
				goodsTypeListAdapter.setClickListener(GoodsTypeActivity.this);

				// Preselecting the first category keeps the right panel from starting out blank.
				dataList.get(0).setSelected(true);
				initThree(dataList.get(0));
			} else if (msg.what == -1) {
				Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
			}
		};
	};
	/**
	 * 查询数据
	 */
	protected void queryData() {
		// Gives the synchronized block below a non-null object to lock on before the worker thread
		// starts.
		if (goodsTypeResponse == null) {
			goodsTypeResponse = new GoodsTypeResponse();
		}
		new Thread() {
			public void run() {
				super.run();
				synchronized (goodsTypeResponse) {
					Map<String, String> datamap = new HashMap<String, String>();
					CommonRequest commonRequest = new CommonRequest("eshop_list/eshop_type_list/DJEHBSUAAY", datamap, GoodsTypeResponse.class);
					try {
						goodsTypeResponse = (GoodsTypeResponse) DefaultHttpApiClient.getDefaulRestApiClient().execute(commonRequest);
						// An error code of "0" is the only success case; any other code posts -1
						// with the server's message.
						if (goodsTypeResponse.getError().equals("0")) {
							mHandler.sendEmptyMessage(0);
						} else {
							errorMsg = goodsTypeResponse.getMsg();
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
