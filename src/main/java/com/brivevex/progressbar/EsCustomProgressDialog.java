/*
 * A loading dialog built in code: a centered spinner in a frame, on a window with no title, a
 * transparent background and no dimming behind it.
 */
package com.brivevex.progressbar;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 加载中对话框：透明背景上一个转圈的进度条，点击外部不关闭
 */
public class EsCustomProgressDialog extends Dialog {

	public EsCustomProgressDialog(Context context) {
		super(context);
		// Has to run before setContentView, because Android rejects window features requested
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		FrameLayout content = new FrameLayout(context);
		ProgressBar progressBar = new ProgressBar(context);
		content.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setContentView(content);
		Window window = getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setDimAmount(0f);
		}
		// Taps outside do not close it, but the back key still does, since cancelable keeps its
		// default.
		setCanceledOnTouchOutside(false);
	}
}
