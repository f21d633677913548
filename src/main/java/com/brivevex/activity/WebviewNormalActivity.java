/*
 * Shows a web page in a Tencent X5 WebView inside the base screen, using the intent's "title" and
 * "url" extras. onCreate shows a message and calls finish() when there is no network. Otherwise
 * initWebview sets up scripts, storage and caching, plants a cookie through synCookies and then
 * loads the address. Teardown runs through finish() and onDestroy whether or not the page was ever
 * set up.
 */
package com.brivevex.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.brivevex.R;
import com.brivevex.util.CommonUtil;
import com.brivevex.util.SharedPreferencesUtil;

public class WebviewNormalActivity extends BaseMainActivity {
	
	private TextView btn0;
	private TextView btn1;
	private TextView btn2;
	private TextView btn3;
	
	/**
	 * Stays null when onCreate stops early for lack of network, which is why onDestroy checks it.
	 */
	public WebView webview;
	private String targeturl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_webview_normal);
		setTitle(getIntent().getStringExtra("title"));
		targeturl = getIntent().getStringExtra("url");
		if (!CommonUtil.isNetConnected()) {
			showMsg(R.string.common_cannt_connect_web);
			finish();
			// Returning here skips initWebview, so nothing loads once finish() has been requested.
			return;
		}
		initWebview();
	}
	
	private void initWebview()
	{
		webview = (WebView) innerView.findViewById(R.id.webview);
		WebSettings setting = webview.getSettings();
		
		setting.setPluginState(WebSettings.PluginState.ON);
		setting.setJavaScriptEnabled(true);
		setting.setSupportZoom(false);
		setting.setBuiltInZoomControls(false);
		setting.setUseWideViewPort(false);
		setting.setLoadWithOverviewMode(true);
		webview.setWebViewClient(new WebViewClient());
		
		// enable Web Storage: localStorage, sessionStorage
		webview.getSettings().setDatabaseEnabled(true);
		setting.setDomStorageEnabled(true);
		// 1024 * 1024 * 8 = 8,388,608 bytes, an 8 MB app cache kept under the app's cache
		// directory.
		setting.setAppCacheMaxSize(1024 * 1024 * 8);
		setting.setAppCachePath(getCacheDir().getAbsolutePath());
		setting.setAllowFileAccess(true);
		setting.setAppCacheEnabled(true);

		// LOAD_NO_CACHE sends page loads to the network even though the app cache is enabled
		// above.
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		webview.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
			}
		});
		// Cookies are written before loadUrl so the first request for targeturl already carries
		// them.
		synCookies(WebviewNormalActivity.this,targeturl);
		webview.loadUrl(targeturl);
	}
	
	@Override
	protected void onDestroy()
	{
		// The WebView is destroyed before super.onDestroy; an exception in either is printed and
		// not rethrown.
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
	
    /**
     * Clears every stored cookie, then sets one fixed cookie for url with path=/ and the domain
     * read from the "cookey_domain" preference. Any exception is ignored, so the page still loads
     * without the cookie.
     */
    public void synCookies(Context context, String url) {
        try {
            // createInstance must run first, because sync() below gets this same instance through
            // getInstance.
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();//移除 
            cookieManager.removeAllCookie();
            cookieManager.getCookie(url); 
            //name表示需要获取cookie名称（键值对的键）  
            cookieManager.setCookie(url,"BDed_third_party_wxweb=app"
                    //domain表示添加或修改cookie的域名  
                    + "; domain="+SharedPreferencesUtil.getObject("cookey_domain")
                    //path表示添加或修改cookie的路径，表示cookie在哪里生效，如果要全站生效，则设置path=/ 
                    + "; path=/");       
            CookieSyncManager.getInstance().sync();  
            cookieManager.getCookie(url);
        } catch (Exception e) {
        }
     } 
}
