/*
 * Shows a paged list of evaluations for the item whose id arrives in the intent extra "id",
 * filtered by the tab chosen in topcontener_ll. queryData sends the request on a background
 * thread, and mHandler on the main thread merges the result into datalist and advances pageIndex.
 * A footer pull asks for the next page, and choosing a tab sets pageIndex back to 1 so the next
 * success replaces the list instead of extending it. The worker thread and the handler share
 * allEvaluationResponse, errorMsg and pageIndex.
 */
package com.brivevex.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivevex.R;
import com.brivevex.adapter.AllEvaluationAdapter;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.AllEvaluationData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.AllEvaluationResponse;
import com.brivevex.view.PullToRefreshView;
import com.brivevex.view.ScrollViewWithListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class AllEvaluationActivity extends BaseMainActivity implements View.OnClickListener,PullToRefreshView.OnFooterRefreshListener{
	private AllEvaluationResponse allEvaluationResponse;
	private ScrollViewWithListView listview;
	private AllEvaluationAdapter allEvaluationAdapter;
	private List<AllEvaluationData> datalist;
	private LinearLayout topcontener_ll;
	private PullToRefreshView mPullToRefreshView;
	private final Object queryLock = new Object();
	/**
	 * type starts as the same value the first tab carries as its tag, so the first query uses the
	 * first tab's filter.
	 */
	private String id,type="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_all_evaluation);
		setTitle(R.string.goods_detail_pllb);
		
		id=getIntent().getStringExtra("id");
		listview=(ScrollViewWithListView) innerView.findViewById(R.id.listview);
		topcontener_ll=(LinearLayout) innerView.findViewById(R.id.topcontener_ll);
		mPullToRefreshView = (PullToRefreshView) innerView.findViewById(R.id.main_pull_refresh_view);
		// Only load-more from the footer is enabled; pulling down at the top does nothing.
		mPullToRefreshView.setRefreshAble(false);
		mPullToRefreshView.setLoadMoreAble(true);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		initTopClick();
		queryData(true);
	}
	
	/**
	 * Tags each child by its position with the value later sent as "evaluate"; children after
	 * index 4 get no tag, and every child is cast to TextView.
	 */
	private void initTopClick() { 
		for (int i = 0; i < topcontener_ll.getChildCount(); i++) {
			TextView child=(TextView)topcontener_ll.getChildAt(i);
			switch (i) { 
			case 0:
				child.setTag("");
				break;
			case 1:
				child.setTag("best");
				break;
			case 2:
				child.setTag("general");
				break;
			case 3:
				child.setTag("worst");
				break;
			case 4:
				child.setTag("album");
				break;

			default:
				break;
			}
			child.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView child=(TextView)v;
					// The clicked tab's tag becomes the "evaluate" parameter of the query started
					// below.
					type = v.getTag().toString();					
					for (int i = 0; i < topcontener_ll.getChildCount(); i++) {
						TextView textv=(TextView) topcontener_ll.getChildAt(i);
						textv.setTextColor(getColorById(R.color.black));
					}
					child.setTextColor(getColorById(R.color.pink2));
					// Going back to page 1 makes the handler clear datalist before adding, e.g.
					// after pages 1 to 3 of one tab, tapping another tab shows only that tab's
					// first page.
					pageIndex=1;
					queryData(true);
				}
			});
		}
	}

	/**
	 * isTip only decides whether the loading dialog appears; footer loads pass false.
	 */
	public void queryData(final boolean isTip){
		if(isTip){
			ShowLoading();
		}
		if(allEvaluationResponse==null){
			allEvaluationResponse=new AllEvaluationResponse();
		}
		new Thread(){
			@Override
			public void run() {
				super.run();
				// queryLock makes each request wait for the previous one, since every thread
				// writes allEvaluationResponse and errorMsg, which the handler reads.
				synchronized (queryLock) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("page", String.valueOf(pageIndex));
					params.put("pagesize", String.valueOf(pageSize));
					params.put("id", id);
					params.put("evaluate", type);
					CommonRequest muRequest = new CommonRequest("eshop_show/eshop_review/DJEHBSUAAY", params,AllEvaluationResponse.class);
					try {
						allEvaluationResponse=(AllEvaluationResponse)DefaultHttpApiClient.getDefaulRestApiClient().execute(muRequest);
						// An error code of "0" means success; any other code or an
						// HttpApiException posts -1 with errorMsg set.
						if(allEvaluationResponse.getError().equals("0")){
							mHandler.sendEmptyMessage(0);
						}else{
							errorMsg=allEvaluationResponse.getMsg();
							mHandler.sendEmptyMessage(-1);
						}
					} catch (HttpApiException e) {
						e.printStackTrace();
						errorMsg=e.getMessage();
						mHandler.sendEmptyMessage(-1);
					}
				}
			}
		}.start();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			hideLoading();
			switch (msg.what) {
			case 0:
				mPullToRefreshView.onFooterRefreshComplete();
				if(datalist==null){
					datalist=new ArrayList<AllEvaluationData>();
				}
				// A new adapter is wrapped around the same datalist on each success; the list is
				// then changed in place and notifyDataSetChanged redraws it.
				allEvaluationAdapter=new AllEvaluationAdapter(mContext);
				allEvaluationAdapter.setData(datalist);
				listview.setAdapter(allEvaluationAdapter);

				// Page 1 replaces the rows, later pages append them; a null data list adds nothing
				// but still counts as a loaded page.
				if(pageIndex==1){
					datalist.clear();
				}
				if(allEvaluationResponse.getData()!=null){
					datalist.addAll(allEvaluationResponse.getData());
				}
				allEvaluationAdapter.notifyDataSetChanged();
				// pageIndex only advances on success, e.g. loads of pages 1 and 2 leave it at 3,
				// while a failed load leaves it unchanged so the next footer pull retries the same
				// page.
				pageIndex++;
				break;
			case -1:
				// The footer refresh is ended on failure too, so the footer does not stay in its
				// loading state.
				mPullToRefreshView.onFooterRefreshComplete();
				Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		queryData(false);
	}
}
