/*
 * Settings screen that shows cache size, app version, auto-update state and an update badge, and
 * carries out the actions of its rows. onCreate reads login state and stored preferences to set up
 * the views. onClick opens the about and buy-notice pages in WebviewNormalActivity, toggles the
 * "autoupdate" preference and starts a manual update check, which on API 23 and later first needs
 * the storage permission. It also wipes caches and logs out. Cache clearing combines app caches,
 * WebView database files and folders, localStorage cleared through a hidden WebView, and cookies;
 * that WebView stays in webview until it is replaced or onDestroy destroys it.
 */
package com.brivevex.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.brivevex.R;
import com.brivevex.application.MyApplication;
import com.brivevex.http.response.RegistResponse;
import com.brivevex.util.CommonUtil;
import com.brivevex.util.DataCleanManager;
import com.brivevex.util.SharedPreferencesUtil;
import com.brivevex.util.UpdateUtil;

import java.io.File;

/**
 * 设置界面
 *
 */
public class SetActivity extends BaseMainActivity implements View.OnClickListener {

	/** 注销 **/
	private Button logout_btn;
	/**缓存**/
	private TextView cache_tv;
	/**版本号**/
	private TextView version_tv;

	private View update_left_btn;
	private View update_right_btn;
	private ImageView updatenotice_iv;

	/**
	 * 注册返回数据
	 */
	RegistResponse response = null;
	/**
	 * Hidden WebView used only by clearLocalstorage; held here so a later call or onDestroy can
	 * destroy it.
	 */
	private WebView webview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_set);

		// 标题栏
		setTitle(R.string.member_set_title);


		logout_btn = (Button) innerView.findViewById(R.id.logout_btn);
		cache_tv = (TextView) innerView.findViewById(R.id.cache_tv);
		version_tv = (TextView) innerView.findViewById(R.id.version_tv);
		update_left_btn = innerView.findViewById(R.id.update_left_btn);
		update_right_btn = innerView.findViewById(R.id.update_right_btn);
		updatenotice_iv = (ImageView) innerView.findViewById(R.id.updatenotice_iv);

		// 清除缓存
		innerView.findViewById(R.id.clearcache_btn).setOnClickListener(this);

		// 检查新版本
		innerView.findViewById(R.id.checknewversion_btn).setOnClickListener(this);
		//自动升级
		innerView.findViewById(R.id.autoupdate_btn).setOnClickListener(this);
		// 关于我们
		innerView.findViewById(R.id.aboutus_btn).setOnClickListener(this);
		// 购物须知
		innerView.findViewById(R.id.buynotice_btn).setOnClickListener(this);
		// 注销登陆
		logout_btn.setOnClickListener(this);

		// The logout row is hidden when no user is logged in, so its handler only runs for a
		// logged-in session.
		if(!MyApplication.getIns().isLogin()){
			logout_btn.setVisibility(View.GONE);
		}
        try {
			// A failure while measuring the cache is printed, and the label keeps the text from
			// the layout.
			cache_tv.setText(DataCleanManager.getTotalCacheSize(MyApplication.getIns()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		version_tv.setText(CommonUtil.getVersion());
		setAutoUpdate();
		//是否有最新版
		boolean latest_edition = Boolean.TRUE.equals(SharedPreferencesUtil.getObject("latest_edition"));
		if(latest_edition)
			updatenotice_iv.setVisibility(View.VISIBLE);
		else
			updatenotice_iv.setVisibility(View.GONE);

		}
	@SuppressLint("NewApi")
	private void setAutoUpdate(){
		// The right button marks auto-update as on: it shows for "true" and also when nothing is
		// stored; any other stored string shows the left button.
		String auto_update = (String) SharedPreferencesUtil.getObject("autoupdate");
		if( auto_update != null && !auto_update.equals("true")){
            update_left_btn.setVisibility(View.VISIBLE);
            update_right_btn.setVisibility(View.GONE);
		}else{
			update_left_btn.setVisibility(View.GONE);
			update_right_btn.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.aboutus_btn:
				//关于我们
				intent.setClass(mContext, WebviewNormalActivity.class);
				intent.putExtra("title", getStringByStrId(R.string.member_set_aboutus));
				intent.putExtra("url", MyApplication.getIns().getWebviewUrl("zt/static_html/xlapp.html"));
				// Both web pages use request code 121, with URLs built from relative paths by
				// getWebviewUrl.
				startActivityForResult(intent,121);
				break;

			case R.id.autoupdate_btn:
				// null or "false" becomes "true", and any other value becomes "false";
				// setAutoUpdate then redraws the buttons from the new value.
				String auto_update = (String) SharedPreferencesUtil.getObject("autoupdate");
				if( auto_update == null || auto_update.equals("false")){
					SharedPreferencesUtil.saveObject("autoupdate", "true");
				}else{
					SharedPreferencesUtil.saveObject("autoupdate", "false");
				}
				setAutoUpdate();
				break;
			case R.id.buynotice_btn:
				//购物须知
				intent.setClass(mContext, WebviewNormalActivity.class);
				intent.putExtra("title", getStringByStrId(R.string.member_set_bynotes));
				intent.putExtra("url", MyApplication.getIns().getWebviewUrl("zt/static_html/gwxz.html"));
				startActivityForResult(intent,121);
				break;
			case R.id.checknewversion_btn:
				//检查新版
				if(Build.VERSION.SDK_INT < 23) {
					UpdateUtil.getUpdateUtil().checkManualUpdate(mContext, esCustomProgressDialog);
				} else {
					if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ) {
						ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
					}else{
						UpdateUtil.getUpdateUtil().checkManualUpdate(mContext, esCustomProgressDialog);
					}
				}
				break;
			case R.id.clearcache_btn:
				//清除缓存
				try {
					cache_tv.setText(DataCleanManager.getTotalCacheSize(MyApplication.getIns()));
					DataCleanManager.clearAllCache(MyApplication.getIns());

					// Order: app caches, then WebView databases and folders, then localStorage,
					// then cookies; an exception in any step skips the steps after it and the
					// success message.
					clearWebViewCache();
					clearLocalstorage();
					removeCookies(mContext);

					showMsg(R.string.member_set_clearcachesuccess);
					cache_tv.setText("0kb");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.logout_btn://注销
				try {
					// Removes five stored keys, hides the button and closes with RESULT_OK to the
					// caller; an exception before finish is ignored and the screen stays open.
					SharedPreferencesUtil.deleteObject("memberinfo");
					SharedPreferencesUtil.deleteObject("HeaderKey");
					SharedPreferencesUtil.deleteObject("Token");
					SharedPreferencesUtil.deleteObject("getnewspree");
					SharedPreferencesUtil.deleteObject("hipay_id");
					logout_btn.setVisibility(View.GONE);
					showMsg(R.string.member_set_logoutsuccess);
					setResult(RESULT_OK);
					finish();
				}catch (Exception e){

				}
				break;
		}
	}
	//清理localStorage
	private void clearLocalstorage() {
		try {
			// Any previous hidden WebView is destroyed before a new one is made, so at most one
			// exists at a time.
			if (webview != null) {
				webview.destroy();
			}
			webview = new WebView(mContext);

			WebSettings webSettings = webview.getSettings();
			webSettings.setPluginState(WebSettings.PluginState.ON);
			webSettings.setJavaScriptEnabled(true);

			webSettings.setSupportZoom(false);
			webSettings.setBuiltInZoomControls(false);
			webSettings.setUseWideViewPort(false);
			webSettings.setLoadWithOverviewMode(true);

			webview.setWebViewClient(new WebViewClient());
			webSettings.setAppCacheMaxSize(1024 * 1024 * 8);

			webSettings.setAllowFileAccess(true);
			webview.addJavascriptInterface(null, "Android");

			webview.getSettings().setCacheMode(
					WebSettings.LOAD_DEFAULT);
			webview.getSettings().setDomStorageEnabled(true);
			webview.getSettings().setDatabaseEnabled(true);
			// Database and app-cache storage point at files/webcache, the same folder
			// clearWebViewCache deletes.
			String dir = getFilesDir().getAbsolutePath() + "/webcache";
			webview.getSettings().setDatabasePath(dir);
			webview.getSettings().setAppCachePath(dir);
			webview.getSettings().setAppCacheEnabled(true);
			// Replaces the client set above. Once the page finishes loading, the script clears
			// window.localStorage, which is kept per origin, so a real page from "url_base" has to
			// be loaded for the matching storage to be cleared.
			webview.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					webview.loadUrl("javascript:window.localStorage.clear();");
				}
			});

			// If getObject returns null here, toString throws and the empty catch ends the method
			// with nothing loaded.
			String url = SharedPreferencesUtil.getObject("url_base").toString()
					+ "app/member/collection?"
					+ "id=store"
					+ "&title=%E6%94%B6%E8%97%8F%E7%9A%84%E5%BA%97%E9%93%BA"
					+ "&third_party=1";
			webview.loadUrl(url);
		}catch (Exception e){

		}
	}

	@Override
	protected void onDestroy() {
		// Destroys the hidden WebView before the activity goes; exceptions are printed.
		try {
			if(webview != null){
				webview.destroy();
			}
			super.onDestroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 界面销毁
	 */
	public void finish() {
		try {
			((ViewGroup) getWindow().getDecorView()).removeAllViews();
			super.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	private void removeCookies(Context context) {
		// createInstance must come before CookieSyncManager.getInstance, which is called at the
		// end to flush the changes; the two remove calls drop session and persistent cookies.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager =  CookieManager.getInstance() ;
		cookieManager.setAcceptCookie(true);
		cookieManager.removeSessionCookie();
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * 清除WebView缓存
	 */
	public void clearWebViewCache() {
		try {

			// WebView 缓存文件
			deleteDatabase("webview.db");
			deleteDatabase("webviewCache.db");

			File appCacheDir = new File(getFilesDir().getAbsolutePath() + "/webcache");

			File webviewCacheDir = new File(getCacheDir().getAbsolutePath() + "/webviewCache");
			if (webviewCacheDir.exists()) {
				deleteFile(webviewCacheDir);
			}
			// 删除webview 缓存目录
			if (appCacheDir.exists()) {
				deleteFile(appCacheDir);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Deletes recursively: children go first because File.delete fails on a non-empty folder, then
	 * the path itself. A missing file does nothing, and an exception, such as listFiles returning
	 * null for an unreadable folder, silently stops that branch.
	 */
	public void deleteFile(File file) {
		try {
			if (file.exists()) {
				if (file.isFile()) {
					file.delete();
				} else if (file.isDirectory()) {
					File[] files = file.listFiles();
					for (int i = 0; i < files.length; i++) {
						deleteFile(files[i]);
					}
				}
				file.delete();
			}
		} catch (Exception e) {
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			case 1://存储权限的回调
				// Request code 1 matches the request in onClick; an empty grantResults, as when
				// the request is cancelled, counts as denied and shows a message.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					UpdateUtil.getUpdateUtil().checkManualUpdate(mContext, esCustomProgressDialog);
				} else {
					showMsg(R.string.common_myqx);
				}
				break;

		}
	}
}
