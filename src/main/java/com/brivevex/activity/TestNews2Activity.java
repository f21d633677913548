/*
 * Shows one web view in a scroll view, links a helper and script bridge to it, loads the shop page
 * and resets the scroll view to its top. The touch setup logs touches on the root view. When the
 * web view is touched, it asks the root to stop intercepting so the web view keeps the gesture.
 */
package com.brivevex.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.tencent.smtt.sdk.WebView;
import com.brivevex.R;
import com.brivevex.util.ScriptInterface;
import com.brivevex.util.WebviewUtil;

@SuppressLint({ "SetJavaScriptEnabled", "HandlerLeak" })
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class TestNews2Activity extends BaseMainActivity {
	public WebView webview;
	private WebviewUtil webviewUtil;
	private ScriptInterface scriptInterface;
	private RelativeLayout root_v;
	private ScrollView scrollview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_test_news2);
		webview = (WebView)innerView.findViewById(R.id.webview);
		webview = (WebView)innerView.findViewById(R.id.webview);
		scriptInterface = new ScriptInterface(mContext, webview);
		webviewUtil = new WebviewUtil(mContext,webview);
		webviewUtil.setScriptInterface(scriptInterface);
		// The bridge and helper refer to each other, so both links are set before initWebview
		// loads the page.
		scriptInterface.setWebviewUtil(webviewUtil);
		webviewUtil.initWebview("http://webwx.shop.example/app/eshop");
		
		scrollview = (ScrollView)innerView.findViewById(R.id.root_v);
		// Resets the scroll view to its top once the content is set.
		scrollview.setScrollY(0);
	}
	
	private void init(){
		root_v.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.e("root", "root");
				return false;
			}
		});
		
		webview.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.e("webview", "webview");
				// True stops root_v and its ancestors from intercepting the rest of this gesture,
				// so the web view receives it.
				root_v.requestDisallowInterceptTouchEvent(true);
				// Returning false lets the web view process the touch normally.
				return false;
			}
		});
	}
	
	
}
