/*
 * Hosts a web page in the smtt WebView inside the BaseMainActivity layout and wires
 * ScriptInterface and WebviewUtil to each other. The title bar is hidden while the URL contains
 * "app/newhipay", checked on open and again at each page start. Lifecycle calls and activity
 * results are forwarded to the WebView and to both helpers. On restart, a stored pay flag is
 * turned into a payment result for the page, and back steps through the web history before
 * closing.
 */
package com.brivevex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebView;
import com.brivevex.R;
import com.brivevex.util.CommonUtil;
import com.brivevex.util.ScriptInterface;
import com.brivevex.util.SharedPreferencesUtil;
import com.brivevex.util.WebviewUtil;

import java.util.Date;

@SuppressLint({ "SetJavaScriptEnabled", "HandlerLeak" })
public class WebviewActivity extends BaseMainActivity {
	public WebView webview;
	private String targeturl;
	private WebviewUtil webviewUtil;
	private ScriptInterface scriptInterface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_webview);
		setTitle(getIntent().getStringExtra("title"));
		targeturl = getIntent().getStringExtra("url");
		if (targeturl.indexOf("app/newhipay") >= 0
				|| targeturl.indexOf("app/newhipay?/#/index?redirect=sellPay&") >= 0) {
			titlecontent_rl.setVisibility(View.GONE);
		}
		// Finishing here leaves webview and scriptInterface null, which is why onResume and
		// onPause check them.
		if (!CommonUtil.isNetConnected()) {
			showMsg(R.string.common_cannt_connect_web);
			finish();
			return;
		}
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		webview = (WebView) innerView.findViewById(R.id.webview);
		scriptInterface = new ScriptInterface(mContext, webview);
		scriptInterface.setBaseCenterTitle(base_center_title);
		webviewUtil = new WebviewUtil(mContext, webview);
		webviewUtil.setScriptInterface(scriptInterface);
		webviewUtil.setProgressBar(progressBar);
		// These flags are set before initWebview loads the first page.
		webviewUtil.showProgressBarFlag(false);
		webviewUtil.setTitleFlag(true);
		webviewUtil.setShowShare(true);
		webviewUtil.setShowloading(true);
		// Runs on every navigation, so moving away from a newhipay page shows the title bar again.
		webviewUtil.setOnPageChangeListener(new WebviewUtil.OnPageChangeListener() {

			@Override
			public void onPageStart(String targeturl) {
				if ((targeturl.indexOf("app/newhipay") >= 0
						|| targeturl.indexOf("app/newhipay?/#/index?redirect=sellPay&") >= 0)) {
					titlecontent_rl.setVisibility(View.GONE);
				} else {
					titlecontent_rl.setVisibility(View.VISIBLE);
				}
			}
		});
		// The two helpers reference each other, and this link is made before initWebview starts
		// loading.
		scriptInterface.setWebviewUtil(webviewUtil);
		webviewUtil.initWebview(targeturl);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (webview != null) {
			webview.onResume();
		}
		if (scriptInterface != null) {
			scriptInterface.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (webview != null) {
			webview.onPause();
		}
		if (scriptInterface != null) {
			scriptInterface.onPause();
		}
	}

	// The WebView is destroyed before the superclass teardown; any exception is only logged.
	@Override
	protected void onDestroy() {
		try {
			if (webview != null) {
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both helpers see every result. Then, for the login request, RESULT_OK syncs cookies for
		// cookieUrl before notifying success, and any other result reports failure.
		scriptInterface.onActivityResult(requestCode, resultCode, data);
		webviewUtil.onActivityResult(requestCode, resultCode, data);
		if (requestCode == scriptInterface.REQUEST_CODE_LOGIN && resultCode == RESULT_OK) {
			webviewUtil.synCookies(mContext, webviewUtil.cookieUrl);
			scriptInterface.loginResult();
		} else if (requestCode == scriptInterface.REQUEST_CODE_LOGIN) {
			scriptInterface.loginFailResult();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The flag is reset to "0" once read, so each result is reported once.
		Object pay_falg = SharedPreferencesUtil.getObject("pay_flag");
		SharedPreferencesUtil.saveObject("pay_flag", "0");
		// "1" reports success, while "2" and "3" both report failure; null or any other value
		// reports nothing.
		if (pay_falg != null && "1".equals(pay_falg.toString())) {
			scriptInterface.wxPayResult(true);
		} else if (pay_falg != null && "2".equals(pay_falg.toString())) {
			scriptInterface.wxPayResult(false);
		} else if (pay_falg != null && "3".equals(pay_falg.toString())) {
			scriptInterface.wxPayResult(false);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back first walks the WebView history and only closes the screen once there is no
			// earlier page.
			if (webview.canGoBack()) {
				webview.goBack();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// These public methods take a View, so a layout can use them as onClick handlers that call
	// single ScriptInterface methods.
	public void test1(View v) {
		scriptInterface.setCinemaId("22222", "ffffff");
	}

	public void test2(View v) {
		scriptInterface.openDefaultBrowser("https://www.baidu.com");
	}

	public void test3(View v) {
		scriptInterface.shareImg("http://img07.tooopen.com/images/20170316/tooopen_sy_201956178977.jpg");
	}

	public void test4(View v) {
		scriptInterface.copyToClipboard(new Date().getTime() + "");
	}
}
