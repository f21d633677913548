/*
 * Shows one news article in a WebView, with bottom buttons to comment, view comments, like and
 * share. The item comes in as a serializable extra. Its URL is loaded through WebviewUtil and
 * ScriptInterface, which are linked to each other before loading starts. likes, addViewCount and
 * getNews each call their own endpoint on a worker thread and store the reply in
 * newsDetailResponse. Each then signals mHandler, which on success replaces homeNewaloneListData
 * with the reply's first entry and redraws the like icon. Results from the comment screens or from
 * login call getNews. Leaving through the back button, or through the back key once the web
 * history is used up, returns the current item as RESULT_OK.
 */
package com.brivevex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.smtt.sdk.WebView;
import com.brivevex.R;
import com.brivevex.application.MyApplication;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.HomeNewaloneListData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.NewsDetailResponse;
import com.brivevex.util.CommonUtil;
import com.brivevex.util.ScriptInterface;
import com.brivevex.util.WebviewUtil;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("InflateParams")
public class NewsDetailActivity extends BaseMainActivity implements
		View.OnClickListener {

	private RelativeLayout dz_tv;

	public WebView webview;

	private WebviewUtil webviewUtil;

	private String targeturl;

	private ScriptInterface scriptInterface;

	/**
	 * The current item. It starts as the intent extra, is replaced on every successful request,
	 * and is sent back to the caller on exit.
	 */
	private HomeNewaloneListData homeNewaloneListData;

	/**
	 * Shared by the three request methods as both the lock and the reply holder. It is created on
	 * first use so the first synchronized block has an object.
	 */
	private NewsDetailResponse newsDetailResponse;

	private ImageView likes_iv;

	/**
	 * Used both for the comment screen and for the comment list, so a RESULT_OK from either one
	 * triggers getNews.
	 */
	public static final int REQUEST_CODE = 1234;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_news_detail);

		// This extra is needed: the title, the URL, the id and the praised flag are all read from
		// it.
		homeNewaloneListData = (HomeNewaloneListData) getIntent()
				.getSerializableExtra("homeNewaloneListData");
		setTitle(homeNewaloneListData.getTitle());
		likes_iv = (ImageView) innerView.findViewById(R.id.likes_iv);
		dz_tv = (RelativeLayout) findViewById(R.id.dz_tv);

		findViewById(R.id.comment_tv).setOnClickListener(this);
		findViewById(R.id.commentlist_tv).setOnClickListener(this);
		findViewById(R.id.dz_tv).setOnClickListener(this);
		findViewById(R.id.share_tv).setOnClickListener(this);

		// With no network the screen finishes before webview is built. That leaves webview null,
		// which the null checks in onResume, onPause and onDestroy allow for.
		if (!CommonUtil.isNetConnected()) {
			showMsg(R.string.common_cannt_connect_web);
			finish();
			return;
		}

		targeturl=homeNewaloneListData.getWeburl();

		ProgressBar progressbar = (ProgressBar) findViewById(R.id.progressBar1);
		webview = (WebView) innerView.findViewById(R.id.webview);
		// The two helpers refer to each other, and both are fully set up before initWebview starts
		// loading targeturl.
		scriptInterface = new ScriptInterface(mContext, webview);
		webviewUtil = new WebviewUtil(mContext, webview);

		scriptInterface.setBaseCenterTitle(base_center_title);
		webviewUtil.setScriptInterface(scriptInterface);
		webviewUtil.setProgressBar(progressbar);
		webviewUtil.showProgressBarFlag(false);
		webviewUtil.setTitleFlag(true);
		webviewUtil.setShowShare(true);
		webviewUtil.setShowloading(true);
		scriptInterface.setWebviewUtil(webviewUtil);
		webviewUtil.initWebview(targeturl);

		// For logged-in users the icon shows the liked state when the praised flag is "1", and a
		// view is counted. Logged-out users get neither.
		if (MyApplication.getIns().isLogin()) {
			if (homeNewaloneListData.getPraised().equals("1")) {
				likes_iv.setBackgroundResource(R.drawable.news_dzh);
			}
			addViewCount();
		}


		// The back button hands back the item as it is now, including any like state updated by
		// mHandler.
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("homeNewaloneListData",
						homeNewaloneListData);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Shared by the login and share branches; the comment and list branches build their own
		// intents.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.comment_tv:
			if (MyApplication.getIns().isLogin()) {
				Intent intent1 = new Intent(this, NewsCommentActivity.class);
				intent1.putExtra("newsid", homeNewaloneListData.getId());
				// Comment and comment list share REQUEST_CODE. A RESULT_OK from either
				// reloads the item.
				startActivityForResult(intent1, REQUEST_CODE);
			} else {
				intent.setClass(mContext, LoginActivity.class);
				startActivityForResult(intent, 10003);
			}

			break;
		case R.id.commentlist_tv:
			// The comment list opens with or without login.
			Intent intent2 = new Intent(this, NewsCommentListActivity.class);
			intent2.putExtra("newsid", homeNewaloneListData.getId());
			startActivityForResult(intent2, REQUEST_CODE);
			break;
		case R.id.dz_tv:
			if (MyApplication.getIns().isLogin()) {
				likes();
			} else {
				intent.setClass(mContext, LoginActivity.class);
				startActivityForResult(intent, 10003);
			}
			break;
		case R.id.share_tv:
			intent.setClass(mContext, ShareActivity.class);
			// The share screen gets the item's URL, thumbnail, title and description. Request code
			// 121 is not acted on in onActivityResult.
			intent.putExtra("key_shart_type", 4);
			intent.putExtra("key_web_url",
					homeNewaloneListData.getWeburl());
			intent.putExtra("key_web_image_url",
					homeNewaloneListData.getThumb());
			intent.putExtra("key_web_title",
					homeNewaloneListData.getTitle());
			intent.putExtra("key_web_description",
					homeNewaloneListData.getDescription());
			startActivityForResult(intent, 121);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (webview != null) {
			webview.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (webview != null) {
			webview.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		try {
			if (webview != null) {
				// The WebView is destroyed before super.onDestroy. An exception from either step
				// is only logged.
				webview.destroy();
			}
			super.onDestroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void finish() {
		try {
			((ViewGroup) getWindow().getDecorView()).removeAllViews();
			super.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the item id to the like endpoint. On success mHandler reloads the item from the reply,
	 * so the icon follows the server's praised value.
	 */
	protected void likes() {
		if (newsDetailResponse == null) {
			newsDetailResponse = new NewsDetailResponse();
		}
		new Thread() {
			@Override
			public void run() {
				super.run();
				synchronized (newsDetailResponse) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("id", homeNewaloneListData.getId());
					CommonRequest request = new CommonRequest(
							"comment/do_praise/DJEHBSUAAY", params,
							NewsDetailResponse.class);
					try {
						newsDetailResponse = (NewsDetailResponse) DefaultHttpApiClient
								.getDefaulRestApiClient().execute(request);
						if (newsDetailResponse.getError().equals("0")) {
							mHandler.sendEmptyMessage(0);
						} else {
							errorMsg = newsDetailResponse.getMsg();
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
	 * Counts a view for the item. Unlike likes, an HttpApiException here is only logged and shows
	 * no message. A success still goes to message 0, so the reply's first entry replaces the item.
	 */
	protected void addViewCount() {
		if (newsDetailResponse == null) {
			newsDetailResponse = new NewsDetailResponse();
		}
		new Thread() {
			@Override
			public void run() {
				super.run();
				synchronized (newsDetailResponse) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("id", homeNewaloneListData.getId());
					CommonRequest request = new CommonRequest(
							"comment/visit_add/DJEHBSUAAY", params,
							NewsDetailResponse.class);
					try {
						newsDetailResponse = (NewsDetailResponse) DefaultHttpApiClient
								.getDefaulRestApiClient().execute(request);
						if (newsDetailResponse.getError().equals("0")) {
							mHandler.sendEmptyMessage(0);
						} else {
							errorMsg = newsDetailResponse.getMsg();
							mHandler.sendEmptyMessage(-1);
						}
					} catch (HttpApiException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	/**
	 * Reloads the item by id after a comment or a login. As in addViewCount, an HttpApiException
	 * is only logged.
	 */
	protected void getNews() {
		if (newsDetailResponse == null) {
			newsDetailResponse = new NewsDetailResponse();
		}
		new Thread() {
			@Override
			public void run() {
				super.run();
				synchronized (newsDetailResponse) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("id", homeNewaloneListData.getId());
					CommonRequest request = new CommonRequest(
							"eshop/getnews_alongs_by_id/DJEHBSUAAY", params,
							NewsDetailResponse.class);
					try {
						newsDetailResponse = (NewsDetailResponse) DefaultHttpApiClient
								.getDefaulRestApiClient().execute(request);
						if (newsDetailResponse.getError().equals("0")) {
							mHandler.sendEmptyMessage(0);
						} else {
							errorMsg = newsDetailResponse.getMsg();
							mHandler.sendEmptyMessage(-1);
						}
					} catch (HttpApiException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// All three requests share this branch, so the reply's first data entry becomes
				// the current item whichever call succeeded.
				homeNewaloneListData = newsDetailResponse.getData().get(0);
				// The icon is set both ways here, so an item that is no longer praised goes back
				// to the plain icon.
				if (homeNewaloneListData.getPraised().equals("1")) {
					likes_iv.setBackgroundResource(R.drawable.news_dzh);
				} else {
					likes_iv.setBackgroundResource(R.drawable.news_dz);
				}
				break;
			case -1:
				Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to both web helpers first, before any request code is checked here.
		scriptInterface.onActivityResult(requestCode, resultCode, data);
		webviewUtil.onActivityResult(requestCode, resultCode, data);
		// A successful script-started login copies cookies into the WebView and then reports
		// success to the page. Any other result for that code reports failure.
		if (requestCode == scriptInterface.REQUEST_CODE_LOGIN
				&& resultCode == RESULT_OK) {
			webviewUtil.synCookies(mContext, webviewUtil.cookieUrl);
			scriptInterface.loginResult();
		} else if (requestCode == scriptInterface.REQUEST_CODE_LOGIN) {
			scriptInterface.loginFailResult();
		}
		// Request code 10003 is the login started by the comment and like buttons. After a
		// successful login, getNews refreshes the praised state for that user.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			getNews();
		}
		if (requestCode == 10003
				&& resultCode == RESULT_OK) {
			getNews();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// The back key first steps back through the page history. The item is returned only
			// when there is no page left to go back to.
			if (webview.canGoBack()) {
				webview.goBack();
			} else {
				Bundle bundle = new Bundle();
				bundle.putSerializable("homeNewaloneListData",
						homeNewaloneListData);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
