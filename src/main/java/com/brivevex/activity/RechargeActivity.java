/*
 * Shows recharge card options, grouped into up to four lists that are reloaded from the server
 * each time the screen resumes, plus an optional embedded web page whose script can ask for one
 * card's details. queryData and querySingleData each start a thread, lock their own monitor, store
 * the reply in a volatile field and send a what code to mHandler. The handler fills the grouped
 * list, sets up the web page once when a URL is present, or opens the details screen. Results from
 * child screens are passed to the script bridge and web helper once the page exists.
 */
package com.brivevex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.tencent.smtt.sdk.WebView;
import com.brivevex.R;
import com.brivevex.adapter.RechargeListAdapter;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.RechargeValueData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.RechargeSingleResponse;
import com.brivevex.http.response.Recharge_Response;
import com.brivevex.http.response.Recharge_ResponseData;
import com.brivevex.util.ScriptInterface;
import com.brivevex.util.StringUtils;
import com.brivevex.util.WebviewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RechargeActivity extends BaseMainActivity implements View.OnClickListener {
	private RechargeListAdapter adapter;
	private ListView recharge_listview;
	private String paymoney;
	/**
	 * Volatile because the worker thread writes it and the handler on the main thread reads it.
	 */
	private volatile Recharge_Response rechargeResponse = null;
	/**
	 * Separate monitors mean a list load and a detail lookup never block each other, while two
	 * list loads still run one at a time.
	 */
	private final Object rechargeLock = new Object();
	private final Object rechargeSingleLock = new Object();
	private Recharge_ResponseData mData;
	/**
	 * Holds one inner list per non-empty group, in the order xlk, msk, ylk, hdfk; if msk is empty,
	 * three groups remain.
	 */
	private List<List<RechargeValueData>> mAllData;

	public WebView webview;// Android webkit.webview这个包名改成com.tencent.smtt.sdk
	private ScriptInterface scriptInterface;
	private WebviewUtil webviewUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_recharge_cz);
		setTitle(R.string.activity_recharge_title);
		setTitleRight(R.string.activity_recharge_title_right);
		right_word_btn.setVisibility(View.VISIBLE);
		initViews();
		addListener();
		initDatas();
	}

	public void initDatas() {
	}

	private String weburlStr;

	@SuppressLint("NewApi")
	private void initWebview(String weburl) {
		// After the first URL is stored, later reloads on resume skip setup, so the page is not
		// rebuilt even if the server sends a different URL.
		if (StringUtils.isNotEmpty(weburlStr)) {
			// 第一次獲取就行，不需要之後再次刷新
			return;
		}
		weburlStr = weburl;
		webview = (WebView) innerView.findViewById(R.id.webview);
		scriptInterface = new ScriptInterface(mContext, webview);
		webviewUtil = new WebviewUtil(mContext, webview);
		webviewUtil.setScriptInterface(scriptInterface);
		webviewUtil.showProgressBarFlag(false);
		webviewUtil.setTitleFlag(false);
		webviewUtil.setShowShare(false);
		webviewUtil.setShowloading(false);
		webviewUtil.setAutoSetHeight(false);
		scriptInterface.setWebviewUtil(webviewUtil);
		// Exposes ALJavaScriptInterface to page script under the name "AL", which is how the page
		// calls recharge(id).
		webview.addJavascriptInterface(new ALJavaScriptInterface(), "AL");
		webviewUtil.initWebview(weburl);
		webview.setVisibility(View.VISIBLE);
	}

	public void initViews() {
		recharge_listview = (ListView) findViewById(R.id.recharge_listview);
		adapter = new RechargeListAdapter(RechargeActivity.this);
		// The adapter is attached to the ListView only in handler case 0, after data has arrived.
		adapter.setOnItemClick(onItemClick);
	}

	private RechargeListAdapter.OnItemClick onItemClick = new RechargeListAdapter.OnItemClick() {

		@Override
		public void click(RechargeValueData item) {
			if (item != null) {
				Intent intent = new Intent(RechargeActivity.this,
						MyParticularsActivity.class);
				intent.putExtra("RechargeActivityItem", item);
				// All child screens here use request code 121; onActivityResult does not branch on
				// it.
				startActivityForResult(intent, 121);
			}
		}
	};

	public void addListener() {
		right_word_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.right_word_btn:
			intent.setClass(this, RechargeRecordActivity.class);
			startActivityForResult(intent, 121);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		// Runs on the first start and again after every return from a child screen, so the list
		// and its image cache are refreshed each time.
		queryData();
		super.onResume();
	}

	private volatile RechargeSingleResponse rechargeSingleResponse;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent();
			switch (msg.what) {
			case -1:
				hideLoading();
				showMsg(errorMsg);
				break;
			case 0: // 成功
				hideLoading();
				// Falls back to an empty data object, then replaces it with the server data when a
				// reply object exists, which queryData always creates before its thread starts.
				if (mData == null) {
					mData = new Recharge_ResponseData();
				}
				if (rechargeResponse != null) {
					mData = rechargeResponse.getData();
				}
				mAllData = new ArrayList<List<RechargeValueData>>();
				// A group is added only if it is non-null and non-empty, and its images are then
				// dropped from the disk cache.
				if (mData.getXlk() != null && mData.getXlk().size() != 0) {
					mAllData.add(mData.getXlk());
					removeImg(mData.getXlk());
				}
				if (mData.getMsk() != null && mData.getMsk().size() != 0) {
					mAllData.add(mData.getMsk());
					removeImg(mData.getMsk());
				}
				if (mData.getYlk() != null && mData.getYlk().size() != 0) {
					mAllData.add(mData.getYlk());
					removeImg(mData.getYlk());
				}
				if (mData.getHdfk() != null && mData.getHdfk().size() != 0) {
					mAllData.add(mData.getHdfk());
					removeImg(mData.getHdfk());
				}
				adapter.setData(mAllData);
				recharge_listview.setAdapter(adapter);
				// The web page is set up only when the reply carries a non-empty URL, and
				// initWebview itself acts only the first time.
				if (StringUtils.isNotEmpty(rechargeResponse.getWeburl())) {// 如果有URL，则初始化webview.
					initWebview(rechargeResponse.getWeburl());
				}
				break;
			case 2:
				hideLoading();
				intent.setClass(mContext, RechargeSuccessActivity.class);
				intent.putExtra("money", paymoney);
				startActivityForResult(intent, 121);
				finish();
				break;
			case 3: // 查看详情 成功
				hideLoading();
				Intent myParticularsIntent = new Intent(RechargeActivity.this,
						MyParticularsActivity.class);
				// The details screen gets the fetched card under the same extra key that a row tap
				// uses.
				myParticularsIntent.putExtra("RechargeActivityItem", rechargeSingleResponse.getData());
				startActivityForResult(myParticularsIntent, 121);
				break;
			default:
				break;
			}
		}
	};

	protected void queryData() {
		ShowLoading();
		// Creates a placeholder response object before the first call.
		if (rechargeResponse == null) {
			rechargeResponse = new Recharge_Response();
		}
		new Thread() {
			@Override
			public void run() {
				super.run();
				synchronized (rechargeLock) {
					Map<String, String> params = new HashMap<String, String>();
					CommonRequest request = new CommonRequest("xlapp/getXlCardList/DJEHBSUAAY", params,
							Recharge_Response.class);
					try {
						rechargeResponse = (Recharge_Response) DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
						// A code of "0" means success; any other code shows the server message
						// through what -1.
						if (rechargeResponse.getError().equals("0")) {
							mHandler.sendEmptyMessage(0);
						} else {
							// 错误处理
							errorMsg = rechargeResponse.getMsg();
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
	 * 根据id查看详情.
	 */
	protected void querySingleData(final String rid) {
		this.ShowLoading();
		if (rechargeSingleResponse == null) {
			rechargeSingleResponse = new RechargeSingleResponse();
		}
		new Thread() {
			@Override
			public void run() {
				super.run();
				synchronized (rechargeSingleLock) {
					Map<String, String> params = new HashMap<String, String>();
					// The card to look up is sent as "rid".
					params.put("rid", rid);
					CommonRequest request = new CommonRequest("xlapp/getXlCardById/DJEHBSUAAY", params,
							RechargeSingleResponse.class);
					try {
						rechargeSingleResponse = (RechargeSingleResponse) DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
						if (rechargeSingleResponse.getError().equals("0")) {
							mHandler.sendEmptyMessage(3);
						} else {
							// 错误处理
							errorMsg = rechargeSingleResponse.getMsg();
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

	// 特殊接口供webview调用.
	final class ALJavaScriptInterface {
		@JavascriptInterface
		public void recharge(final String id) {
			// Script bridge calls arrive off the main thread; posting to mHandler runs
			// querySingleData, and its loading indicator, on the main thread.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					querySingleData(id);
				}
			});
		}
	}

	/**
	 * 移除缓存
	 */
	public void removeImg(List<RechargeValueData> item) {
		// Clears the disk cache only for entries with a non-empty image URL, so those images have
		// to be fetched again.
		for (RechargeValueData data : item) {
			if (StringUtils.isNotEmpty(data.getView_config().getImg())) {
				DiskCacheUtils.removeFromCache(data.getView_config().getImg(),
						ImageLoader.getInstance().getDiscCache());
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// scriptInterface is set only by initWebview, so results that come back before the page
		// exists are not passed on.
		if (scriptInterface != null) {
			scriptInterface.onActivityResult(requestCode, resultCode, data);
			webviewUtil.onActivityResult(requestCode, resultCode, data);
			// For the login request code, RESULT_OK copies cookies to the page and reports
			// success; any other result code reports failure.
			if (requestCode == scriptInterface.REQUEST_CODE_LOGIN && resultCode == this.RESULT_OK) {
				// 登录成功回调
				webviewUtil.synCookies(mContext, webviewUtil.cookieUrl);
				scriptInterface.loginResult();
			} else if (requestCode == scriptInterface.REQUEST_CODE_LOGIN) {
				scriptInterface.loginFailResult();
			}
		}
	}
}
