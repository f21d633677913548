/*
 * Colours the status bar of an Activity's window from a colour resource, on API 21 and above only.
 * Earlier versions are left unchanged.
 */
package com.brivevex.util;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具类
 */
public class StatusBarUtils {

	/**
	 * 设置状态栏颜色(5.0及以上)
	 * @param colorResId 颜色资源ID
	 */
	public static void setWindowStatusBarColor(Activity activity, int colorResId) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = activity.getWindow();
			// setStatusBarColor takes effect only while the window has
			// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS.
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(activity.getResources().getColor(colorResId));
		}
	}
}
