/*
 * Shows a paged list of discounted goods, fetched from a backend endpoint and laid out two items
 * per list row. onCreateView wires the list and calls queryData(true). queryData requests page
 * pageIndex on a worker thread, stores the result in typeListResponse or errorMsg, and posts 0 or
 * -1 to mHandler. On the handler's thread the loading dialog is hidden, and the message either
 * merges the page into rows through initData or undoes the page increment and shows the error.
 * Scrolling to the end increments pageIndex and queries again. Tapping an item or the search bar
 * opens another screen.
 */
package com.brivevex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivevex.R;
import com.brivevex.activity.GoodsDetailActivity;
import com.brivevex.activity.SearchDiscountPayActivity;
import com.brivevex.adapter.TypeListViewAdapter;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.TypeListData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.TypeListResponse;
import com.brivevex.progressbar.EsCustomProgressDialog;
import com.brivevex.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscountBuyFragment extends BaseFragment implements
		View.OnClickListener, TypeListViewAdapter.ClickListener {
	protected static final String String = null;
	private View v;
	private LinearLayout root_ll;
	private LinearLayout norecordnotice_ll;
	private TextView norecorddesc_tv;
	private String keyWord = "";// 搜索的关键字
	private RefreshListView refreshlistview;
	private TypeListViewAdapter typeListViewAdapter;
	/**
	 * Each inner list is one row of at most two items, which is the shape TypeListViewAdapter
	 * receives.
	 */
	private List<List<TypeListData>> listdata;
	
	public String errorMsg;// 错误描述
	private TypeListResponse typeListResponse;
	private EsCustomProgressDialog esCustomProgressDialog;
	/**
	 * 1-based page number sent as "page". It is raised before a load-more request and lowered
	 * again if that request fails.
	 */
	public int pageIndex = 1;
	public int pageSize = 10;

	/**
	 * Set in onDestroy so that ShowLoading no longer opens the dialog afterwards.
	 */
	public boolean isDestroy = false;
	/**
	 * Uses the no-argument Handler constructor, so messages run on the looper of the thread that
	 * creates the fragment. A what of 0 means the page arrived; any other value is a failure.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			hideLoading();
			if (msg.what == 0) {
				initData();
			} else {
				// Undoes the increment made in onLoadingMore so the next load-more asks for the
				// same page again. For example, loading page 3 fails, pageIndex drops back to 2,
				// and the next scroll requests 3 again. The guard keeps the index from going below
				// 1.
				if (pageIndex > 1) {
					pageIndex--;
				}
				refreshlistview.onFooterComplete();
				// errorMsg is set before every -1 message but may still be null if the server or
				// the exception gave no text, so no toast appears then.
				if (errorMsg != null) {
					Toast.makeText(mActivity, errorMsg, Toast.LENGTH_SHORT).show();
				}
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		v = inflater.inflate(R.layout.sys_home_discount_buy, container, false);
		root_ll = (LinearLayout) v.findViewById(R.id.root_ll);
		refreshlistview = (RefreshListView) v
				.findViewById(R.id.refreshlistview);
		norecordnotice_ll = (LinearLayout) v
				.findViewById(R.id.norecordnotice_ll);
		
		norecorddesc_tv = (TextView) v.findViewById(R.id.norecorddesc_tv);

		v.findViewById(R.id.search_ll).setOnClickListener(this);
		
		// The empty-list text is set up front; initData decides whether the notice is visible.
		norecorddesc_tv.setText(getStringByStrId(R.string.common_mynyzdsp));

		listdata = new ArrayList<List<TypeListData>>();

		typeListViewAdapter = new TypeListViewAdapter(mActivity);
		typeListViewAdapter.setData(listdata);
		typeListViewAdapter.setClickListener(this);
		refreshlistview.setAdapter(typeListViewAdapter);
		
		// Turns on the footer loading, which triggers onLoadingMore when the list is scrolled to
		// its end.
		refreshlistview.setLoadingMoreFlag(true);
		refreshlistview.setOnRefreshListener(mOnRefershListener);
		queryData(true);
		return v;
	}

	private RefreshListView.OnRefreshListener mOnRefershListener = new RefreshListView.OnRefreshListener() {

		@Override
		public void onDownPullRefresh() {
		}

		@Override
		public void onLoadingMore() {

			// The index is raised before querying because the worker thread reads pageIndex when
			// it builds its parameters.
			pageIndex++;
			queryData(false);
		}

	};

	/**
	 * isloading chooses whether the blocking progress dialog is shown. Load-more passes false, so
	 * only the list footer signals progress.
	 */
	protected void queryData(final boolean isloading) {
		if(isloading)
		{
			ShowLoading();
		}
		
		// A placeholder is created because the worker thread synchronizes on this field, and
		// synchronizing on null throws a NullPointerException. The field is then replaced by the
		// parsed response.
		if (typeListResponse == null) {
			typeListResponse = new TypeListResponse();
		}
		// If HttpApiException is thrown, message -1 is sent, so the dialog is hidden and the list
		// is left as it was.
		new Thread() {
			public void run() {
				super.run();
				synchronized (typeListResponse) {
					Map<String, String> paramsMap = new HashMap<String, String>();
					// For example, pageIndex 2 and pageSize 10 send page=2 and pagesize=10,
					// together with the fixed showin=app and is_preferential=1.
					paramsMap.put("page", String.valueOf(pageIndex));
					paramsMap.put("pagesize", String.valueOf(pageSize));
					paramsMap.put("showin", "app");
					paramsMap.put("is_preferential", "1");
					final DefaultHttpApiClient client = (DefaultHttpApiClient) DefaultHttpApiClient
							.getDefaulRestApiClient();
					CommonRequest request = new CommonRequest(
							"eshop_list/eshop_list/DJEHBSUAAY", paramsMap,
							TypeListResponse.class);
					try {
						typeListResponse = (TypeListResponse) client.execute(request);

						// An error code of "0" means success; any other code is reported through
						// message -1.
						if (typeListResponse.getError().equals("0")) {
							mHandler.sendEmptyMessage(0);
						} else {
							// The message is stored here; the handler displays it.
							errorMsg = typeListResponse.getMsg();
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
	 * Packs typeListResponse's items into rows of two and appends them to the list. For example,
	 * page 1 returns a, b, c, giving the rows [a,b] and [c]. Page 2 then returns d and e: d fills
	 * the open row to [c,d], and e starts a new row [e].
	 */
	private void initData() {
		// Page 1 replaces the whole list, which is how the first load starts clean; later pages
		// append.
		if (pageIndex==1) {
			listdata.clear();
		}
		List<TypeListData> data_temp;
		// 每行两个商品
		for (TypeListData data : typeListResponse.getData())
		{
			if(listdata.size()==0 || listdata.get(listdata.size()-1).size()==2)
			{
				data_temp = new ArrayList<TypeListData>();  
				data_temp.add(data);
				listdata.add(data_temp);
			}else 
			{
				listdata.get(listdata.size()-1).add(data);
			}
		}
		
		typeListViewAdapter.notifyDataSetChanged();
		
		// No rows at all shows the empty-list notice on a white background and hides the list.
		// Otherwise the list is shown on a grey background.
		if (listdata.size() == 0) {
			norecordnotice_ll.setVisibility(View.VISIBLE);
			root_ll.setBackgroundColor(getColorById(R.color.white));
			refreshlistview.setVisibility(View.GONE);
		} else {
			norecordnotice_ll.setVisibility(View.GONE);
			root_ll.setBackgroundColor(getColorById(R.color.es_grey13));
			refreshlistview.setVisibility(View.VISIBLE);
		}
		refreshlistview.onFooterComplete();
	}

	/**
	 * Creates the dialog on first use and shows it only if it is not already showing and the
	 * fragment is not destroyed. Any exception is swallowed.
	 */
	public void ShowLoading() {
		try {
			if (esCustomProgressDialog == null) {
				esCustomProgressDialog = new EsCustomProgressDialog(mActivity);
			}
			if (!esCustomProgressDialog.isShowing() && !isDestroy) {
				esCustomProgressDialog.show();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Dismisses the dialog only while it is showing; any exception is swallowed.
	 */
	public void hideLoading() {
		try {
			if (esCustomProgressDialog == null) {
				esCustomProgressDialog = new EsCustomProgressDialog(mActivity);
			}
			if (esCustomProgressDialog.isShowing()) {
				esCustomProgressDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_ll:
			Intent it_search = new Intent(mActivity,
					SearchDiscountPayActivity.class);
			startActivityForResult(it_search, 121);
			break;
		default:
			break;
		}
	}

	/**
	 * 点击监听事件
	 */
	@Override
	public void clickBtn(TypeListData data) {
		Intent it = null;
		it = new Intent(mActivity, GoodsDetailActivity.class);
		// The item's id is the only detail passed to the goods detail screen, under the key "id".
		it.putExtra("id", data.getId());
		startActivityForResult(it, 121);
	}

	@Override
	public void onDestroy() {
		// The flag is set before hiding the dialog so that a later ShowLoading call will not
		// reopen it.
		isDestroy = true;
		hideLoading();
		super.onDestroy();
	}

}
