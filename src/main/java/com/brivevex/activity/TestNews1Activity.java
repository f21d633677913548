/*
 * Builds a screen with two web views inside a draggable linear layout, and sizes the container to
 * the screen height minus the status bar and a 50 dp strip. Each web view gets its own helper and
 * script bridge, and the two are linked to each other before the page loads. Dragging the root
 * layout moves it vertically by changing its top margin. Touching the second web view lets the
 * enclosing scroll container intercept touches again.
 */
package com.brivevex.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.tencent.smtt.sdk.WebView;
import com.brivevex.R;
import com.brivevex.util.CommonUtil;
import com.brivevex.util.ScriptInterface;
import com.brivevex.util.WebviewUtil;

import java.lang.reflect.Field;

@SuppressLint({ "SetJavaScriptEnabled", "HandlerLeak" })
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class TestNews1Activity extends BaseMainActivity  {
	
	// Container whose height onCreate sets to the usable screen height; if that fails, it keeps
	// its layout height.
	private RelativeLayout container_ll;
	private int topheight = 0;
	
	public WebView webview,webview2;
	private WebviewUtil webviewUtil,webviewUtil2;
	private ScriptInterface scriptInterface,scriptInterface2;
	
	private RelativeLayout scroll_v;
	private LinearLayout root_ll;
	//当前的索引
	private int index = 0;
	//上下滑动，x,y值
	private float starty;
	private float startx;
	private float offsety;
	private float offsetx;
	private boolean wbeviewtop = false;
	// Raw screen Y of the previous touch event, so each move adds only the change since the last
	// event.
	private float moveY;
	// Layout params of root_ll, read once in onCreate and changed in place by the drag listener;
	// topMargin holds the total vertical offset.
	private RelativeLayout.LayoutParams params;
	
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_test_news1);
		container_ll = (RelativeLayout)innerView.findViewById(R.id.container_ll);
		
		topheight = CommonUtil.dpToPx(200) + CommonUtil.dpToPx(200);
		try {
			// 通过反射读取状态栏高度
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			// The field value is a resource id for the internal dimension, read via its string
			// form and turned into pixels on the next line.
			int x = Integer.parseInt(field.get(obj).toString());
			int statusBarHeight = getResources().getDimensionPixelSize(x);
			// For example, with a 1920 px screen, a 60 px status bar and 50 dp at density 3 (150
			// px), the container gets 1920 - 60 - 150 = 1710 px.
			int height = CommonUtil.getScreenHeight() - statusBarHeight - CommonUtil.dpToPx(50);
			ViewGroup.LayoutParams ly = container_ll.getLayoutParams();
			ly.height = height;
			container_ll.setLayoutParams(ly);
		} catch (Exception e1) {
			// Any failure in the reflective lookup skips the resize and leaves the container as
			// the layout declared it.
			e1.printStackTrace();
		}
		scroll_v = (RelativeLayout)innerView.findViewById(R.id.scroll_v);
		root_ll = (LinearLayout)innerView.findViewById(R.id.root_ll);
		LinearLayout top_ll = (LinearLayout)innerView.findViewById(R.id.top_ll);
		ProgressBar progressBar1 = (ProgressBar) innerView.findViewById(R.id.progressBar1);
		webview = (WebView)innerView.findViewById(R.id.webview);
		scriptInterface = new ScriptInterface(mContext, webview);
		webviewUtil = new WebviewUtil(mContext,webview);
		webviewUtil.setScriptInterface(scriptInterface);
		webviewUtil.setProgressBar(progressBar1);
		webviewUtil.showProgressBarFlag(false);
		webviewUtil.setTitleFlag(true);
		webviewUtil.setShowShare(true);
		webviewUtil.setShowloading(true);
		// Bridge and helper refer to each other, so both links are set before initWebview loads
		// the page.
		scriptInterface.setWebviewUtil(webviewUtil);
		webviewUtil.initWebview("https://www.sina.com.cn");
		
		ProgressBar progressBar2 = (ProgressBar) innerView.findViewById(R.id.progressBar2);
		webview2 = (WebView)innerView.findViewById(R.id.webview2);
		scriptInterface2 = new ScriptInterface(mContext, webview2);
		webviewUtil2 = new WebviewUtil(mContext,webview2);
		webviewUtil2.setScriptInterface(scriptInterface2);
		webviewUtil2.setProgressBar(progressBar2);
		webviewUtil2.showProgressBarFlag(false);
		webviewUtil2.setTitleFlag(true);
		webviewUtil2.setShowShare(true);
		webviewUtil2.setShowloading(true);
		scriptInterface2.setWebviewUtil(webviewUtil2);
		webviewUtil2.initWebview("http://webwx.shop.example/app/eshop");
		
		
		// The same params object is reused for every drag step, so the margin adds up across
		// events.
		params = (RelativeLayout.LayoutParams)root_ll.getLayoutParams();
		root_ll.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.e("cancle", "滑动");
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// DOWN only records the start point; nothing moves until the first MOVE.
					moveY = event.getRawY();
					break;
				case MotionEvent.ACTION_MOVE:
					// 平移控件，加上最新坐标与上一次坐标之间的变化
					params.topMargin = (int) (params.topMargin + (event.getRawY() - moveY));
					// Setting the params again makes the view lay out with the new margin.
					root_ll.setLayoutParams(params);

					// 重新设置移动前坐标
					moveY = event.getRawY();
					break;
				}

				// Returning true consumes every event, including DOWN, which keeps the later MOVE
				// events of the gesture coming to this listener.
				return true;
			}
		});
		
		webview2.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.e("aaaa", "webview滑动");
				// Passing false lets scroll_v intercept this web view's touches again, so the
				// outer container can take over the scroll.
				scroll_v.requestDisallowInterceptTouchEvent(false);
				// Returning false leaves the event to the web view's own handling.
				return false;
			}
		});
		
		
		
		Rect r = new Rect();
		Log.e("innerView", r.height()+"");
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	
	
	
}
