/*
 * Shows a paged news list for one aid inside a NewsActivity, loading pages on a worker thread and
 * applying them on the main thread. onCreateView builds the list and asks for page 1. Pull-down
 * resets pageIndex to 1 and load-more advances it, and both call queryList. The worker posts each
 * reply or error code to mHandler, where page 1 replaces the list and later pages are appended.
 * Drags while the list sits at its top go to the host through setTop and moveTop, and counts
 * returned from the detail screen are copied onto the matching item.
 */
package com.brivevex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.brivevex.R;
import com.brivevex.activity.BaseMainActivity;
import com.brivevex.activity.NewsActivity;
import com.brivevex.activity.NewsDetailActivity;
import com.brivevex.adapter.NewsFragmentAdapter;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.HomeNewaloneListData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.NewsListResponse;
import com.brivevex.util.StringUtils;
import com.brivevex.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsFragment extends BaseFragment implements NewsFragmentAdapter.OnItemClick{

	private View view;
	private RefreshListView refreshlistview;
	private NewsFragmentAdapter adapter;
	private String aid;
	/**
	 * Sent as news_id only with page 1 requests, and only when it is not empty.
	 */
	private String newsid;
	private List<HomeNewaloneListData> dataList;
	private LayoutInflater inflater;
	/**
	 * Set in onAttach, which casts the host, so the host must be a NewsActivity; onCreateView
	 * builds the adapter with it.
	 */
	public NewsActivity mActivity;
	private NewsListResponse newsListResponse;
	/**
	 * Page the next query asks for; changed on the main thread by onCreateView, the refresh
	 * listener and mHandler.
	 */
	private int pageIndex=1;
	private int pageSize=20;

	/**
	 * Both ids go into the arguments bundle, which the system keeps across recreation; onCreate
	 * reads them back.
	 */
	public static final NewsFragment newInstance(String aid, String newsid) {
		NewsFragment fragment = new NewsFragment();
		Bundle bundle = new Bundle();
		bundle.putString("aid", aid);
		bundle.putString("newsid", newsid);
		fragment.setArguments(bundle);
		return fragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		aid = getArguments().getString("aid");
		newsid = getArguments().getString("newsid");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		view = inflater.inflate(R.layout.es_fragment_news_information, container, false);
		refreshlistview = (RefreshListView) view.findViewById(R.id.refreshlistview);
		refreshlistview.setLoadingMoreFlag(true);
		refreshlistview.setRefreshFlag(true);
		refreshlistview.setOnRefreshListener(mOnRefershListener);
		// A fresh list is made each time the view is built and given to the adapter; mHandler
		// edits dataList and then calls notifyDataSetChanged.
		dataList=new ArrayList<HomeNewaloneListData>();
		adapter=new NewsFragmentAdapter(mActivity);
		adapter.setData(dataList);
		adapter.setOnItemClick(this);
		refreshlistview.setAdapter(adapter);
		refreshlistview.setOnDispatchTouchEventListener(onDispatchTouchEventListener);
		pageIndex=1;
		queryList();
		return view;
	}
	/**
	 * Reports by message: what 0 with the page in arg1 and the response in obj, -1 when the
	 * reply's error code is not "0", or -2 on HttpApiException; errorMsg is set before -1 or -2 is
	 * sent.
	 */
	protected void queryList() {
		if (null == newsListResponse) {
			newsListResponse = new NewsListResponse();
		}
		// The page is fixed when the query starts and handed on with its reply.
		final int page = pageIndex;
		new Thread() {
			public void run() {
				super.run();
				// Runs on a worker thread. Results reach the list only through mHandler. Queries
				// run one at a time, on a lock that the replies do not replace.
				synchronized (NewsFragment.this) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("aid", aid);
					if(StringUtils.isNotEmpty(newsid)&&page==1){
						params.put("news_id", newsid);
					}
					params.put("page", String.valueOf(page));
					params.put("pagesize", String.valueOf(pageSize));
					CommonRequest request = new CommonRequest("eshop/getnews_alongs_by_type/DJEHBSUAAY", params, NewsListResponse.class);
					try {
						newsListResponse = (NewsListResponse) DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
						if (newsListResponse.getError().equals("0")) {
							mHandler.obtainMessage(0, page, 0, newsListResponse).sendToTarget();
						} else {
							errorMsg = newsListResponse.getMsg();
							mHandler.sendEmptyMessage(-1);
						}
					} catch (HttpApiException e) {
						e.printStackTrace();
						errorMsg = e.getMessage();
						mHandler.sendEmptyMessage(-2);
					}
				}
			}
		}.start();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -2:
				// A failed load-more gives its page back so the next attempt asks for it again.
				if (pageIndex > 1) {
					pageIndex--;
				}
				// fall through
			case -1:
				// Both error codes end the header and footer loading states so the list leaves its
				// loading state.
				showMsg(errorMsg);
				refreshlistview.onHeaderRefreshComplete();
				refreshlistview.onFooterComplete();
				break;
			case 0:
				// Example: a pull-down reply carries arg1 1 and first clears the list, while a
				// load-more reply for page 3 carries arg1 3 and is appended.
				if (1==msg.arg1) {
					dataList.clear();
				}
				dataList.addAll(((NewsListResponse) msg.obj).getData());
				adapter.notifyDataSetChanged();
				refreshlistview.onHeaderRefreshComplete();
				refreshlistview.onFooterComplete();
				break;
			}
		}

	};
	
	/**
	 * Both actions reuse queryList; the page each reply carries tells mHandler whether to clear or
	 * append.
	 */
	private RefreshListView.OnRefreshListener mOnRefershListener = new RefreshListView.OnRefreshListener() {
		@Override
		public void onLoadingMore() {
			pageIndex++;
			queryList();
		}

		@Override
		public void onDownPullRefresh() {
			pageIndex=1;
			queryList();
		}
	};

	/**
	 * Installed in onCreateView. ACTION_DOWN records the start Y, and each ACTION_MOVE gives the
	 * step since the previous event, e.g. rawY 300 then 312 gives 12. When the first visible row
	 * is 0 and its top is at 0, the step goes to mActivity.setTop and its result decides whether
	 * the event is consumed; ACTION_UP calls moveTop.
	 */
	private RefreshListView.OnDispatchTouchEventListener onDispatchTouchEventListener = new RefreshListView.OnDispatchTouchEventListener() {	
		@Override
		public boolean dispatchTouchEvent(MotionEvent event) {
			int headerPosition = refreshlistview.getFirstVisiblePosition();
			// Only read when headerPosition is 0, where child index 0 is the first row.
			View view = refreshlistview.getChildAt(headerPosition);
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				distance = 0;
				lastY = event.getRawY();
			}
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				distance = (double) event.getRawY() - lastY;
				lastY = event.getRawY();
				if (headerPosition == 0 && null != view && view.getTop() == 0) {
					return mActivity.setTop((int) distance);
				}
			}

			if (event.getAction() == MotionEvent.ACTION_UP) {
				mActivity.moveTop();
			}
			return false;
		}
	};
	
	/**
	 * Shared by both touch listeners and reset on each ACTION_DOWN, so the -1 start values matter
	 * only before the first press.
	 */
	private double lastY = -1, distance = -1;
	/**
	 * Same drag logic as onDispatchTouchEventListener, over the same lastY and distance fields.
	 */
	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int headerPosition = refreshlistview.getFirstVisiblePosition();
			View view = refreshlistview.getChildAt(headerPosition);
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				distance = 0;
				lastY = event.getRawY();
			}
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				distance = (double) event.getRawY() - lastY;
				lastY = event.getRawY();
				if (headerPosition == 0 && null != view && view.getTop() == 0) {
					return mActivity.setTop((int) distance);
				}
			}

			if (event.getAction() == MotionEvent.ACTION_UP) {
				mActivity.moveTop();
			}
			return false;
		}
	};
	
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (NewsActivity) activity;
	}
	@Override
	public void click(HomeNewaloneListData item) {
		Intent intent=new Intent(mActivity,NewsDetailActivity.class);
		intent.putExtra("homeNewaloneListData", item);
		startActivityForResult(intent, 1234);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The first list entry with the returned id gets its count, num and praises; the list is
		// redrawn even when none matches.
		if(1234==requestCode&&Activity.RESULT_OK==resultCode){
			HomeNewaloneListData item=(HomeNewaloneListData) data.getSerializableExtra("homeNewaloneListData");
			for(HomeNewaloneListData bean:dataList){
				if(bean.getId().equals(item.getId())){
					bean.setCount(item.getCount());
					bean.setNum(item.getNum());
					bean.setPraises(item.getPraises());
					break;
				}
			}
			adapter.notifyDataSetChanged();
		}
		// Result FINISH_CODE is passed on to the host, which then finishes, whatever the request code.
		if(BaseMainActivity.FINISH_CODE==resultCode){
			mActivity.setResult(BaseMainActivity.FINISH_CODE);
			mActivity.finish();
		}


	}
}
