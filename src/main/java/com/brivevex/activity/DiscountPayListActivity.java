/*
 * Shows a paged list of items fetched from the "eshop_list" endpoint with is_preferential set to
 * 1, optionally filtered by a keyword passed in the starting intent. onCreate wires the adapter
 * and list, then requests the first page. queryData runs the request on a background thread and
 * posts the outcome to mHandler, which on success calls initData to merge the items into
 * two-per-row pages. Scrolling to the end raises pageIndex and requests the next page without the
 * loading indicator, and tapping an item opens GoodsDetailActivity with its id.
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
import com.brivevex.adapter.TypeListViewAdapter;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.TypeListData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.TypeListResponse;
import com.brivevex.util.StringUtils;
import com.brivevex.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscountPayListActivity extends BaseMainActivity implements TypeListViewAdapter.ClickListener
{
	private LinearLayout	root_ll;
	private RefreshListView refreshlistview;

	private LinearLayout	norecordnotice_ll;
	private TextView		norecorddesc_tv;

	/**
	 * Each inner list is one display row holding at most two items; the adapter holds this same
	 * object, so it is changed in place rather than replaced.
	 */
	private List<List<TypeListData>>	listdata;

	private TypeListViewAdapter	typeListViewAdapter;
	private TypeListResponse	typeListResponse;
	private String keyWord = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContent(R.layout.activity_discount_pay_list);
		setTitle(R.string.common_yhmdlb);
		// Null when the intent lacks the extra; queryData only adds the key parameter when this is
		// non-empty.
		keyWord = getIntent().getStringExtra("keyword");
		root_ll =  ((LinearLayout) innerView.findViewById(R.id.root_ll));
		refreshlistview = (RefreshListView) innerView.findViewById(R.id.refreshlistview);
		norecordnotice_ll = (LinearLayout) innerView.findViewById(R.id.norecordnotice_ll);
		norecorddesc_tv = (TextView) innerView.findViewById(R.id.norecorddesc_tv);
		norecorddesc_tv.setText(getStringByStrId(R.string.common_mynyzdsp));

		listdata = new ArrayList<List<TypeListData>>();
		typeListViewAdapter = new TypeListViewAdapter(this);
		typeListViewAdapter.setData(listdata);
		typeListViewAdapter.setClickListener(this);
		refreshlistview.setAdapter(typeListViewAdapter);
		// Enables the load-more footer, which triggers onLoadingMore in mOnRefershListener.
		refreshlistview.setLoadingMoreFlag(true);
		refreshlistview.setOnRefreshListener(mOnRefershListener);

		// The first request shows the loading indicator; page loads triggered by scrolling pass
		// false.
		queryData(true);
	}

	/**
	 * 请求数据
	 * @param isShowLoading true：显示loading,false：不显示
	 */
	protected void queryData(boolean isShowLoading)
	{
		if (isShowLoading)
		{
			ShowLoading();
		}
		// Created once so the synchronized block below has a non-null object to lock on the first
		// call.
		if (typeListResponse == null)
		{
			typeListResponse = new TypeListResponse();
		}
		new Thread()
		{
			@Override
			public void run()
			{
				super.run();

				synchronized (typeListResponse)
				{
					Map<String, String> params = new HashMap<String, String>();
					// pageIndex and pageSize are read when the thread runs, not when queryData is
					// called.
					params.put("page", String.valueOf(pageIndex));
					params.put("pagesize", String.valueOf(pageSize));
					params.put("showin", "app");
					params.put("is_preferential", "1");
					if (StringUtils.isNotEmpty(keyWord)){
						params.put("key",keyWord);
					}
					CommonRequest request = new CommonRequest("eshop_list/eshop_list/DJEHBSUAAY", params, TypeListResponse.class);
					try
					{
						typeListResponse = (TypeListResponse) DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
						// An error code of "0" means success. Any other code stores its message in
						// errorMsg and sends -1, which hides the loading and completes the footer.
						if (typeListResponse.getError().equals("0"))
						{
							mHandler.sendEmptyMessage(0);
						}
						else
						{
							errorMsg = typeListResponse.getMsg();
							mHandler.sendEmptyMessage(-1);
						}
					}
					catch (HttpApiException e)
					{
						e.printStackTrace();
						mHandler.sendEmptyMessage(-1);
					}
				}
			};
		}.start();
	}

	/**
	 * Created on the main thread along with the activity, so handleMessage runs where the views
	 * may be updated.
	 */
	private Handler	mHandler	= new Handler()
								{

									@Override
									public void handleMessage(Message msg)
									{
										hideLoading();
										if (msg.what == 0)
										{
											initData();
										}
										else
										{
											// Undoes the increment made by onLoadingMore so the
											// failed page is requested again next time; page 1 is
											// never decremented.
											if (pageIndex > 1)
											{
												pageIndex--;
											}
											refreshlistview.onFooterComplete();
										}
									}
								};

	/**
	 * 初始化数据
	 */
	private void initData()
	{
		// Page 1 replaces the rows, and any later page appends to them.
		if (pageIndex == 1)
		{
			listdata.clear();
		}
		for (TypeListData data : typeListResponse.getData())
		{
			// Fills the last row if it holds one item, otherwise starts a new row; with rows
			// [a,b],[c] and new items d,e, the result is [a,b],[c,d],[e].
			if (listdata.size() != 0 && listdata.get(listdata.size() - 1).size() != 2)
			{
				listdata.get(listdata.size() - 1).add(data);
			}
			else
			{
				List<TypeListData> temp = new ArrayList<TypeListData>();
				temp.add(data);
				listdata.add(temp);
			}
		}
		typeListViewAdapter.notifyDataSetChanged();
		// No rows at all swaps the list for the empty notice on a white background.
		if (listdata.size() == 0)
		{
			norecordnotice_ll.setVisibility(View.VISIBLE);
			root_ll.setBackgroundColor(getColorById(R.color.white));
			refreshlistview.setVisibility(View.GONE);
		}
		else
		{
			norecordnotice_ll.setVisibility(View.GONE);
			root_ll.setBackgroundColor(getColorById(R.color.es_grey13));
			refreshlistview.setVisibility(View.VISIBLE);
		}
		// Ends the footer's loading state so another load-more can be triggered.
		refreshlistview.onFooterComplete();
	}

	@Override
	public void clickBtn(TypeListData data)
	{
		Intent intent = new Intent(mContext, GoodsDetailActivity.class);
		intent.putExtra("id", data.getId());
		startActivityForResult(intent, 121);
	}

	private RefreshListView.OnRefreshListener	mOnRefershListener	= new RefreshListView.OnRefreshListener()
																	{

																		@Override
																		public void onLoadingMore()
																		{
																			// 翻页操作
																			pageIndex++;
																			queryData(false);
																		}

																		@Override
																		public void onDownPullRefresh()
																		{
																		}
																	};

}
