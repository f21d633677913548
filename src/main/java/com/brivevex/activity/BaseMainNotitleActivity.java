package com.brivevex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivevex.R;
import com.brivevex.application.MyApplication;
import com.brivevex.http.response.EmptyResponse;
import com.brivevex.progressbar.CommonDialog;
import com.brivevex.progressbar.EsCustomProgressDialog;
import com.brivevex.progressbar.UserCustomDialog;

/***
 * 使用activity_basemain_notitle布局的通用基类界面
 */
public class BaseMainNotitleActivity extends FragmentActivity {
	/**
	 * This result code matches BaseMainActivity.FINISH_CODE, so screens of both base types unwind
	 * together.
	 */
	public static final int FINISH_CODE = 121;
	// 配置情况
	public RelativeLayout back_btn,// 返回
			right_btn,// 图片右侧按钮
			titlearea_rl;// 通用界面标题栏

	public TextView base_center_title;// 标题文本
	public ImageView right_image;// 右按钮图片
 
	public static final String APP_CACAHE_DIRNAME = "/webcache";
	private FrameLayout base_main_content;
	protected Context mContext;
	protected View innerView;
 
	public String errorMsg;//操作出错提供的信息
	protected EmptyResponse emptyResponse;// 调用时初始化。
	/** 判断是否结束 */
	public boolean isDestroy = false;
	/** 简单进度条对话框 */
	protected EsCustomProgressDialog esCustomProgressDialog;
	/** 公共确定取消对话框 */
	protected CommonDialog commonDialog;
	/** 模式对话框 */
	protected UserCustomDialog userCustomDialog;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The notitle frame is installed here, and subclass layouts go into base_main_content
		// through setContent. Calling setContentView directly would replace the frame and its
		// title views.
		super.setContentView(R.layout.activity_basemain_notitle);
		mContext = this;
		base_main_content = (FrameLayout) findViewById(R.id.base_main_content);//子界面内容容器

		base_center_title = (TextView) findViewById(R.id.base_center_title);//标题栏文字
		back_btn = (RelativeLayout) findViewById(R.id.back_btn);//返回键父容器
		right_btn = (RelativeLayout) findViewById(R.id.right_btn);//右侧按钮布局
		right_image = (ImageView) findViewById(R.id.right_image);//右侧按钮图标
		titlearea_rl = (RelativeLayout) findViewById(R.id.titlearea_rl);//通用界面标题栏
		//默认返回键操作为关闭当前界面
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		esCustomProgressDialog = new EsCustomProgressDialog(this);
	}
	/**
	 * Set the activity content from a layout resource. 
	 * The resource will be inflated, adding all top-level views to the activity.
	 * @param layoutResID ResourceId to be inflated.
	 */
	public void setContent(int layoutResID) {
		// The layout is inflated without a parent, so its root layout attributes are dropped and
		// the FrameLayout's defaults fill the container. Repeated calls stack layouts, and
		// innerView holds only the newest one.
		innerView = LayoutInflater.from(this).inflate(layoutResID, null);
		base_main_content.addView(innerView);
	}
	/**
	 * Set the activity content title.
	 * @param stringID ResourceId to be inflated.
	 */
	public void setTitle(int stringID) {
		base_center_title.setText(getResources().getString(stringID));
	}
	/**
	 * Set the activity content title. 
	 * @param title view set title string
	 */
	public void setTitle(String title) {
		base_center_title.setText(title);
	}
	/**
	 * 
	 * showLoading()获取数据展示加载动画
	 */
	public void ShowLoading() {
		try {
			if (null == esCustomProgressDialog) {
				esCustomProgressDialog = new EsCustomProgressDialog(mContext);
			}

			// The show is skipped once the activity is finishing or destroyed, and also while the
			// dialog is already showing. Exceptions are swallowed silently.
			if (!esCustomProgressDialog.isShowing() && !isDestroy
					&& !isFinishing()) {
				esCustomProgressDialog.show();
			}
		} catch (Exception ignored) {
		}
	}
	/**
	 * 
	 * hideLoading()隐藏加载动画
	 */
	public void hideLoading() {
		try {
			if (null == esCustomProgressDialog) {
				esCustomProgressDialog = new EsCustomProgressDialog(mContext);
			}
			if (esCustomProgressDialog.isShowing()) {
				esCustomProgressDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Utility method to show a Toast with the given message.
	 * @param message Message as String.
	 */
	public void showMsg(String message) {
		// The application context keeps the toast visible after this activity has finished.
		Toast.makeText(MyApplication.getIns(), message, Toast.LENGTH_SHORT)
				.show();
	}
	/**
	 * Utility method to show a Toast with the given message.
	 * @param stringId ResourceId to be inflated
	 */
	public void showMsg(int stringId) {
		Toast.makeText(MyApplication.getIns(), getResources().getString(stringId), Toast.LENGTH_SHORT)
				.show();
	}
	/**
	 * Return a color associated with a particular resource ID
	 * @param id Color resource ID
	 * @return Color
	 */
	public int getColorById(int id) {
		return this.getResources().getColor(id);
	}
	/**
	 * Return a drawable object associated with a particular resource ID
	 * @param id Drawable resource ID
	 * @return Drawable
	 */
	public Drawable getDrawableById(int id) {
		return this.getResources().getDrawable(id);
	}
	/**
	 * Return a String associated with a particular resource ID
	 * @param id String resource ID
	 * @return String
	 */
	public String getStringByStrId(int id) {
		return this.getResources().getString(id);
	}
	/** 
	 * 关闭键盘事件
	 */
	public void closekeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		}
	}
	/** 
	 * 子界面返回FINISH_CODE时，当前Activity也返回FINISH_CODE并关闭
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Every request code is treated the same. A FINISH_CODE result closes this screen and is
		// passed up to its own caller.
		if (resultCode ==  FINISH_CODE) {
			setResult(FINISH_CODE);
			finish();
		}
	}
	
	 
	@Override
	protected void onDestroy() {
		// The flag is set before hiding, so ShowLoading cannot reopen the dialog during or after
		// destruction.
		isDestroy = true;
		hideLoading();
		super.onDestroy();
	}
	
	/**
	 * 释放imageview所占内存
	 * @param iv
	 */
	private void releaseImageView(ImageView iv) {
		if (iv == null) {
			return;
		}
		Drawable d = iv.getDrawable();
		if (d != null) {
			//解除drawable对imageview的回调引用
			d.setCallback(null);
		}
		iv.setImageDrawable(null);
		iv.setBackgroundDrawable(null);
	}
}
