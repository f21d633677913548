/*
 * Shows one store's header (image, name, sales count, goods count and favourite heart) above a
 * paged grid of its goods, with sort tabs and a favourite toggle. onCreate reads the store id from
 * the launching intent, wires the tabs, then starts the detail request and the first page of
 * goods. Each request runs on its own background thread and reports back through mHandler by
 * message code: 0 fills the header, 1 flips the favourite state, 2 adds a page to the grid, and -1
 * shows errorMsg. The detail and list requests share one lock, so they never run at the same time,
 * and pageIndex advances only after a page arrives.
 */
package com.brivevex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivevex.R;
import com.brivevex.adapter.TypeListAdapter;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.TypeListData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.EmptyResponse;
import com.brivevex.http.response.StoreDetailResponse;
import com.brivevex.http.response.TypeListResponse;
import com.brivevex.util.ImageUtil;
import com.brivevex.util.StringUtils;
import com.brivevex.view.ObservableScrollView;
import com.brivevex.view.PullToRefreshView;
import com.brivevex.view.ScrollViewWithGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 店铺详情界面
 */
@SuppressLint({"UseValueOf","HandlerLeak"})
public class StoreDetailActivity extends BaseMainActivity implements
		View.OnClickListener, PullToRefreshView.OnFooterRefreshListener {

	private ImageView storehead_iv;

	private ImageView heart_iv;

	private TextView storename_tv;

	private TextView salescount_tv;

	private TextView goodscount_tv;

	private LinearLayout topcontener_ll;

	private LinearLayout collection_ll;

	private ScrollViewWithGridView gridview;

	private ObservableScrollView scrollview;

	private PullToRefreshView mPullToRefreshView;

	// Backing list handed to the adapter; it is created together with the adapter on the first
	// page and cleared whenever page 1 arrives again.
	private List<TypeListData> datalist;

	private TypeListAdapter typeListAdapter;

	// Replaced by the request thread with each response and then read on the main thread in
	// mHandler's case 2.
	private TypeListResponse typeListResponse;

	private StoreDetailResponse storeDetailResponse;

	// Taken from the "storeid" extra; it is sent as "id" for the detail and favourite requests and
	// as "store_id" for the goods list.
	private String storeid;

	// Sent as "order" in the list request; it starts as newest first and is changed by the sort
	// tabs.
	private String typeValue = "is_new";

	// Index of the last tab clicked, starting at 0; the price tab compares against it to tell a
	// repeat click from a switch between tabs.
	private int type;

	// Monitor shared by queryStoreDetails and queryData so their two requests run one after the
	// other.
	private Byte lock = new Byte((byte) 0);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_store_detail);
		setTitle(R.string.store_detail_title);
		storehead_iv = (ImageView)innerView.findViewById(R.id.storehead_iv);
		heart_iv = (ImageView)innerView.findViewById(R.id.heart_iv);
		storename_tv = (TextView)innerView.findViewById(R.id.storename_tv);
		salescount_tv = (TextView)innerView.findViewById(R.id.salescount_tv);
		goodscount_tv = (TextView)innerView.findViewById(R.id.goodscount_tv);
		topcontener_ll = (LinearLayout)innerView
				.findViewById(R.id.topcontener_ll);
		collection_ll = (LinearLayout)innerView
				.findViewById(R.id.collection_ll);
		
		gridview = (ScrollViewWithGridView) innerView.findViewById(R.id.gridview);
		scrollview = (ObservableScrollView) innerView.findViewById(R.id.scrollview);
		mPullToRefreshView = (PullToRefreshView)innerView.findViewById(R.id.main_pull_refresh_view);
		// Only loading more from the footer is enabled; pulling down to refresh is off.
		mPullToRefreshView.setRefreshAble(false);
		mPullToRefreshView.setLoadMoreAble(true);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		collection_ll.setOnClickListener(this);

		storeid = getIntent().getStringExtra("storeid");
		
		scrollview.scrollTo(0, 0);
		initTopClick();
		queryStoreDetails();
		queryData(true);
	}

	/**
	 * 查询店铺相关信息
	 */
	protected void queryStoreDetails()
	{
		// The placeholder is replaced as soon as the request returns; onClick still checks
		// getData() before it allows a favourite toggle.
		if (storeDetailResponse == null)
		{
			storeDetailResponse = new StoreDetailResponse();
		}
		Thread thread = new Thread()
		{
			@Override
			public void run()
			{
				super.run();
				synchronized (lock)
				{
					Map<String, String> param = new HashMap<String, String>();
					param.put("id", storeid);
					CommonRequest commonRequest = new CommonRequest(
							"eshopstore/storeDetails/DJEHBSUAAY", param,
							StoreDetailResponse.class);
					try
					{
						storeDetailResponse = (StoreDetailResponse) DefaultHttpApiClient
								.getDefaulRestApiClient().execute(
										commonRequest);
						// An error value of "0" means success. Message 0 fills the header; -1
						// falls to the handler's default case, which ends any loading indicators
						// and shows errorMsg.
						if(storeDetailResponse.getError().equals("0")){
							mHandler.sendEmptyMessage(0);
						}
						else
						{
							errorMsg = storeDetailResponse.getMsg();
							mHandler.sendEmptyMessage(-1);
						}
					}
					catch (HttpApiException e)
					{
						// When the request throws, nothing is sent to the handler, so the header
						// keeps the values from the layout.
						e.printStackTrace();
					}
				}
			}
		};
		thread.start();
	}
	
	/**
	 * 网店会员收藏夹操作接口
	 */
	protected void collection()
	{
		// The handler's case 1 or its default case hides this loading indicator.
		ShowLoading();
		if (emptyResponse == null)
		{
			emptyResponse = new EmptyResponse();
		}
		Thread thread = new Thread()
		{
			@Override
			public void run()
			{
				super.run();
				synchronized (emptyResponse)
				{
					Map<String, String> param = new HashMap<String, String>();
					param.put("id", storeid);
					param.put("type", "store");
					// Example: a collection value of "0" sends cancel "0"; "1", null or any other
					// value sends cancel "1".
					if(storeDetailResponse.getData().getCollection()!=null&&storeDetailResponse.getData().getCollection().equals("0")){
						param.put("cancel", "0");
					}else{
						param.put("cancel", "1");
					}					
					CommonRequest commonRequest = new CommonRequest(
							"eshopmember/collection_info/DJEHBSUAAY", param,
							EmptyResponse.class);
					try
					{
						emptyResponse = (EmptyResponse) DefaultHttpApiClient
								.getDefaulRestApiClient().execute(
										commonRequest);
						if(emptyResponse.getError().equals("0")){
							// Case 1 flips the stored collection value and the heart icon to match
							// the request that was just made.
							mHandler.sendEmptyMessage(1);
						}
						else
						{
							errorMsg = emptyResponse.getMsg();
							mHandler.sendEmptyMessage(-1);
						}
					}
					catch (HttpApiException e)
					{
						e.printStackTrace();
						errorMsg = e.getMessage();
						mHandler.sendEmptyMessage(-1);
					}
				}
			}
		};
		thread.start();
	}

	/**
	 * 查询列表
	 */
	protected void queryData(boolean showloading)
	{
		// Footer loads pass false, so only the pull-to-refresh footer shows progress for them.
		if (showloading)
		{
			ShowLoading();
		}
		if (typeListResponse == null)
		{
			typeListResponse = new TypeListResponse();
		}
		Thread thread = new Thread()
		{
			@Override
			public void run()
			{
				super.run();
				synchronized (lock)
				{
					Map<String, String> param = new HashMap<String, String>();
					// pageIndex is 1 for a fresh list and is advanced by the handler after each
					// page that succeeds.
					param.put("page", String.valueOf(pageIndex));
					param.put("pagesize", String.valueOf(pageSize));
					param.put("store_id", storeid);
					param.put("order", typeValue);
					param.put("showin", "app");
					
					CommonRequest commonRequest = new CommonRequest(
							"eshop_list/eshop_list/DJEHBSUAAY", param,
							TypeListResponse.class);
					try
					{
						typeListResponse = (TypeListResponse) DefaultHttpApiClient
								.getDefaulRestApiClient().execute(
										commonRequest);
						
						if(typeListResponse.getError().equals("0")){
							mHandler.sendEmptyMessage(2);
						}
						else{
							// Stored for the -1 message, which this handler's default case shows.
							errorMsg = typeListResponse.getMsg();
							mHandler.sendEmptyMessage(-1);
						}
					}
					catch (HttpApiException e)
					{
						e.printStackTrace();
						errorMsg = e.getMessage();
						mHandler.sendEmptyMessage(-1);
					}
				}
			}
		};
		thread.start();
	}
	
	
	/**
	 * 顶部点击初始化
	 */
	private void initTopClick(){
		// Each child of topcontener_ll is one sort tab: its child 0 is the label and its child 1
		// the arrow image.
		for (int i = 0; i < topcontener_ll.getChildCount(); i++)
		{
			LinearLayout topcontener2_ll = (LinearLayout)topcontener_ll.getChildAt(i);

			// tag_value1 holds the tab index; tag_value2 holds the price direction, which only the
			// price tab (index 2) ever changes.
			topcontener2_ll.setTag(R.id.tag_value1, i);
			
			topcontener2_ll.setTag(R.id.tag_value2, "down");

			topcontener2_ll.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v)
				{
					int position = (Integer)v.getTag(R.id.tag_value1);
					String drop = (String)v.getTag(R.id.tag_value2);
					
					// Repaints every tab: the clicked one pink, the others black with a grey
					// arrow.
					for (int j = 0; j < topcontener_ll.getChildCount(); j++)
					{
						LinearLayout topcontener2_ll = (LinearLayout)topcontener_ll.getChildAt(j);
						int position2 = (Integer)topcontener2_ll.getTag(R.id.tag_value1);
						String drop2 = (String)topcontener2_ll.getTag(R.id.tag_value2);
						ImageView jt_iv = (ImageView)topcontener2_ll.getChildAt(1);
						if(position == position2){
							((TextView)topcontener2_ll.getChildAt(0)).setTextColor(getColorById(R.color.pink2));
							// Arriving at the price tab from another tab keeps its stored
							// direction, while a repeat click reverses it. Example: from tab 0
							// with tag "down" gives eshop_price_desc; a second click gives
							// eshop_price_asc and sets the tag to "up"; a third click goes back to
							// desc and "down".
							if(position == 2){
								if(drop.equals("down")){
									if(type != position){
										jt_iv.setBackgroundResource(R.drawable.jt_pink_down);
										typeValue = "eshop_price_desc";
									}else{
										jt_iv.setBackgroundResource(R.drawable.jt_pink_up);	
										v.setTag(R.id.tag_value2, "up");
										typeValue = "eshop_price_asc";
									}
								}else{
									if(type != position){
										jt_iv.setBackgroundResource(R.drawable.jt_pink_up);	
										typeValue = "eshop_price_asc";
									}else{
										jt_iv.setBackgroundResource(R.drawable.jt_pink_down);
										v.setTag(R.id.tag_value2, "down");
										typeValue = "eshop_price_desc";
									}
								}
							}else{
								jt_iv.setBackgroundResource(R.drawable.jt_pink_down);
							}
						}else{
							((TextView)topcontener2_ll.getChildAt(0)).setTextColor(getColorById(R.color.black));
							if(position == 2){
								if(drop2.equals("down")){
									jt_iv.setBackgroundResource(R.drawable.jt_grey);
								}else{
									jt_iv.setBackgroundResource(R.drawable.jt_grey);
								}
							}else{
								jt_iv.setBackgroundResource(R.drawable.jt_grey);
							}
						}
					}

					// Tabs 0 and 1 get fixed orders here; tab 2 keeps the value chosen in the loop
					// above.
					type = position;
					if(type == 0){
						typeValue = "is_new";
					}else if(type == 1){
						typeValue = "volume_desc";
					}else if(type == 3){
						if(drop.equals("down")){
							typeValue = "eshop_price_desc";
						}else{
							typeValue = "eshop_price_asc";
						}
					}
					// A new order starts again at page 1, so the handler's case 2 clears the grid
					// before adding results.
					pageIndex = 1;
					queryData(true);
				}});	
		}
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view)
	{
		// pageIndex already points at the next page, because the handler advances it after each
		// page that succeeds.
		queryData(false);
	}

	// Created on the main thread, so messages from the request threads are handled there and may
	// touch views.
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 0:
					ImageUtil.displayHeadImage(storeDetailResponse.getData().getThumb(), storehead_iv);
					storename_tv.setText(storeDetailResponse.getData().getTitle());
					salescount_tv.setText(storeDetailResponse.getData().getGoodsVolume());
					goodscount_tv.setText(storeDetailResponse.getData().getGoodsNum());
					
					// Only "0" shows heart_k; empty, null or any other value shows heart_s, which
					// matches how collection() picks the cancel flag.
					if(StringUtils.isNotEmpty(storeDetailResponse.getData().getCollection())&&storeDetailResponse.getData().getCollection().equals("0")){
						heart_iv.setBackgroundResource(R.drawable.heart_k);
					}else{
						heart_iv.setBackgroundResource(R.drawable.heart_s);
					}
					break;
				case 1:
					hideLoading();
					if(storeDetailResponse.getData().getCollection() != null && storeDetailResponse.getData().getCollection().equals("0")){
						storeDetailResponse.getData().setCollection("1");
						heart_iv.setBackgroundResource(R.drawable.heart_s);
						showMsg(R.string.goods_detail_sccg);
					}else{
						storeDetailResponse.getData().setCollection("0");
						heart_iv.setBackgroundResource(R.drawable.heart_k);
						showMsg(R.string.goods_detail_qxcg);
					}
					break;
				case 2:
					hideLoading();
					if (typeListAdapter == null)
					{
						typeListAdapter = new TypeListAdapter(mContext);
						datalist = new ArrayList<TypeListData>();
						
						typeListAdapter.setData(datalist);
						typeListAdapter.setClickListener(clickListener);
						gridview.setAdapter(typeListAdapter);
					}
					// Page 1 replaces the grid contents, and later pages are appended.
					if (pageIndex == 1)
					{
						datalist.clear();
					}
					// A null data list adds nothing, but the page counter still moves on below.
					if (typeListResponse.getData()!= null)
					{
						datalist.addAll(typeListResponse.getData());
						typeListAdapter.notifyDataSetChanged();
					}
					pageIndex++;
					mPullToRefreshView.onFooterRefreshComplete();
					break;
					
				// Handles -1 from all three requests; ending the footer refresh here stops the
				// spinner even when a page fails.
				default:
					hideLoading();
					mPullToRefreshView.onFooterRefreshComplete();
					showMsg(errorMsg);
						
					break;
			}
		}};


	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{	

			case R.id.collection_ll:
				// The favourite request reads the collection value from the detail data, so taps
				// made before the details arrive are ignored.
				if (storeDetailResponse == null||storeDetailResponse.getData() == null)
				{
					return;
				}
				collection();
				break;
				
		}
	}
	
	private TypeListAdapter.ClickListener clickListener = new TypeListAdapter.ClickListener(){
		@Override
		public void clickBtn(TypeListData typeListData)
		{
			// Opens the goods detail page for the tapped grid item and passes its id as "id".
			Intent intent = new Intent(mContext, GoodsDetailActivity.class);
			intent.putExtra("id", typeListData.getId());
			startActivityForResult(intent, 121);
		}};
}
