/*
 * Shows the paged comment list for one news item, whose id arrives as the "newsid" intent extra.
 * queryList sends the request on a worker thread, stores the reply in newsCommentListResponse and
 * posts message 0 or -1 to mHandler. On the UI thread mHandler fills dataList, refreshes the
 * adapter and closes both refresh indicators. Pull-down sets pageIndex back to 1 and load-more
 * raises it, so pageIndex must be set before each queryList call. After a comment is posted the
 * first page is reloaded, and leaving the screen then reports RESULT_OK to the caller.
 */
package com.brivevex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.brivevex.R;
import com.brivevex.adapter.NewsCommentListAdapter;
import com.brivevex.application.MyApplication;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.CommentData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.NewsCommentListResponse;
import com.brivevex.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class NewsCommentListActivity extends BaseMainActivity implements View.OnClickListener {

	/**
	 * Sent as the "newsId" request parameter and passed on unchanged to the comment-writing
	 * screen.
	 */
	private String newsid;

	/**
	 * Written by the worker thread and read by mHandler for message 0, so it holds the most recent
	 * reply. It starts null and is created in queryList so there is an object to lock on.
	 */
	private NewsCommentListResponse newsCommentListResponse;
	
	private RefreshListView refreshlistview;

	private NewsCommentListAdapter adapter;

	private List<CommentData> dataList;

	/**
	 * Page number counted from 1. Page 1 replaces the list and higher pages append to it: after
	 * two load-mores it is 3, and the request carries page=3.
	 */
	private int pageIndex = 1;

	private int pageSize = 20;
	
	/**
	 * Set once a comment has been posted, so that leaving through the back key reports RESULT_OK.
	 */
	private boolean coomentFlag = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_comment_list);
		setTitle(R.string.common_ply);
		
		newsid=getIntent().getStringExtra("newsid");
		
		refreshlistview = (RefreshListView) findViewById(R.id.refreshlistview);

		findViewById(R.id.comment_tv).setOnClickListener(this);

		// Both the footer load-more and the pull-down header are turned on, and both are routed to
		// mOnRefershListener.
		refreshlistview.setLoadingMoreFlag(true);
		refreshlistview.setRefreshFlag(true);
		refreshlistview.setOnRefreshListener(mOnRefershListener);

		dataList = new ArrayList<CommentData>();
		adapter = new NewsCommentListAdapter(this);
		// mHandler fills dataList and then calls notifyDataSetChanged on this adapter.
		adapter.setData(dataList);

		refreshlistview.setAdapter(adapter);
		// The first load runs with pageIndex still at 1.
		queryList();
	}

	/**
	 * Fetches page pageIndex off the UI thread. Message 0 means error "0"; -1 carries errorMsg. An
	 * HttpApiException is logged and also sends -1 with its message.
	 */
	protected void queryList() {
		if (newsCommentListResponse == null) {
			newsCommentListResponse = new NewsCommentListResponse();
		}
		new Thread() {
			@Override
			public void run() {
				super.run();
				// The lock is the object the field holds when the thread starts, and the same
				// block then assigns a new reply to the field.
				synchronized (newsCommentListResponse) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("newsId", newsid);
					params.put("page", String.valueOf(pageIndex));
					params.put("pagesize", String.valueOf(pageSize));
					CommonRequest request = new CommonRequest(
							"comment/getnews_review/DJEHBSUAAY",
							params,NewsCommentListResponse.class);
					try {
						newsCommentListResponse = (NewsCommentListResponse) DefaultHttpApiClient.getDefaulRestApiClient().execute(
								request);
						// An error code of "0" means success. Any other code sends the server's
						// message to mHandler.
						if (newsCommentListResponse.getError().equals("0")) {
							mHandler.sendEmptyMessage(0);
						} else {
							errorMsg = newsCommentListResponse.getMsg();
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

	/***
	 * 刷新
	 */
	private RefreshListView.OnRefreshListener mOnRefershListener = new RefreshListView.OnRefreshListener() {
		@Override
		public void onLoadingMore() {
			// If this page fails, the -1 branch of mHandler steps the number back.
			pageIndex++;
			queryList();
		}

		@Override
		public void onDownPullRefresh() {
			// Back to page 1, so the success branch clears the old rows before it adds the new
			// ones.
			pageIndex = 1;
			queryList();
		}
	};

	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				// A failed load-more steps back so the same page is asked for again.
				if (pageIndex > 1) {
					pageIndex--;
				}
				showMsg(errorMsg);
				// Both indicators are closed on either branch, because the message does not say
				// which gesture started the load.
				refreshlistview.onFooterComplete();
				refreshlistview.onHeaderRefreshComplete();
				break;
			case 0:
				// Example: after a refresh that follows three loaded pages of 20, the 60 rows are
				// cleared and only the new first page is shown.
				if (pageIndex == 1) {
					dataList.clear();
				}
				dataList.addAll(newsCommentListResponse.getData());
				adapter.notifyDataSetChanged();
				refreshlistview.onFooterComplete();
				refreshlistview.onHeaderRefreshComplete();
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_tv:
			Intent intent1=new Intent();
			// Logged-in users go to the comment screen. Everyone else goes to login with request
			// code 10003, and onActivityResult here does not act on that code.
			if (MyApplication.getIns().isLogin()) {
				intent1 = new Intent(this, NewsCommentActivity.class);
				intent1.putExtra("newsid", newsid);
				startActivityForResult(intent1, NewsCommentActivity.REQUEST_CODE);
			}else{
				intent1.setClass(mContext, LoginActivity.class);
				startActivityForResult(intent1, 10003);
			}
			
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful post reloads the list; a cancelled comment screen changes nothing.
		if(requestCode == NewsCommentActivity.REQUEST_CODE && resultCode == RESULT_OK ){
			pageIndex=1;
			queryList();
			coomentFlag=true;
			// The title-bar back button is replaced so that it also returns RESULT_OK, just as the
			// back key does once coomentFlag is set.
			back_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setResult(RESULT_OK);
					finish();
				}
			});
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Without a posted comment the screen finishes with no result set.
			if(coomentFlag==true){
				setResult(RESULT_OK);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
