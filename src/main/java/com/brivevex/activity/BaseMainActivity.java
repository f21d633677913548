package com.brivevex.activity;

import android.annotation.SuppressLint;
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
import android.widget.LinearLayout;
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
 * 带标题栏的通用基类界面
 */
@SuppressLint("ResourceAsColor")
public class BaseMainActivity extends FragmentActivity {
	/**
	 * This is a result code. Returning it from a child closes the base activity that started it.
	 */
	public static final int FINISH_CODE = 121;
	// 配置情况
	public RelativeLayout back_btn,// 返回
			right_btn,// 图片右侧按钮
			right_word_btn,// 文字右侧按钮
			basemain_rl;// 标题栏主体

	public TextView base_center_title;// 标题文本
	public ImageView right_image;// 右按钮图片
	public TextView right_word_tv;// 右按钮文本
 
	public static final String APP_CACAHE_DIRNAME = "/webcache";
	private FrameLayout base_main_content;
	protected Context mContext;
	protected View innerView;
	//状态为通知时的标题布局
	public RelativeLayout titlecontent_rl;//除去返回键的部分
	public LinearLayout mainbak_ll;//返回键部分
	public View basemainline_v;//状态栏
	public ImageView button_back;//返回键图标
	public String errorMsg;//操作出错提供的信息
	protected EmptyResponse emptyResponse;// 调用时初始化。
	public int pageIndex = 1;
	public int pageSize = 10;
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
		// This installs the shared title-bar frame, and subclasses put their own layout inside it
		// with setContent. Calling setContentView from a subclass would replace the frame, so the
		// title views found below would no longer be on screen.
		super.setContentView(R.layout.activity_basemain);
		mContext = this;
		base_main_content = (FrameLayout) findViewById(R.id.base_main_content);//子界面内容容器
		base_center_title = (TextView) findViewById(R.id.base_center_title);//标题栏文字
		//默认情况布局
		back_btn = (RelativeLayout) findViewById(R.id.back_btn);//返回键父容器
		right_btn = (RelativeLayout) findViewById(R.id.right_btn);//右侧按钮布局
		right_image = (ImageView) findViewById(R.id.right_image);//右侧按钮图标
		//特殊情况通知状态下布局，右侧按钮及返回键为自定义
		titlecontent_rl = (RelativeLayout) findViewById(R.id.body_1);//非返回键父容器
		right_btn = (RelativeLayout) findViewById(R.id.right_btn);//右侧按钮布局
		right_image = (ImageView) findViewById(R.id.right_image);//右侧按钮图标
		right_word_btn = (RelativeLayout) findViewById(R.id.right_word_btn);//右侧按钮为文字情况父容器
		basemain_rl = (RelativeLayout) findViewById(R.id.basemainaaa_rl);//标题栏主体
		right_word_tv = (TextView) findViewById(R.id.right_word_tv);//右侧按钮为文字情况
		mainbak_ll = (LinearLayout) findViewById(R.id.mainbak_ll);//返回按钮
		button_back = (ImageView) findViewById(R.id.button_back);//返回按钮图标
		basemainline_v = findViewById(R.id.basemainline_v);//状态栏背景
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
		// The layout is inflated with a null parent, so its root layout attributes are not
		// applied. The FrameLayout gives it default params, which fill the container. Each call
		// adds one more layout on top, and innerView keeps only the last one.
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
	 * Set the activity content right title. 
	 * @param stringID ResourceId to be inflated.
	 */
	public void setTitleRight(int stringID) {
		right_word_tv.setText(getResources().getString(stringID));
	}
	/**
	 * Set the activity content right title. 
	 * @param title view set title string
	 */
	public void setTitleRight(String title) {
		right_word_tv.setText(title);
	}
	/**
	 * 
	 * showLoading()获取数据展示加载动画
	 */
	public void ShowLoading() {
		try {
			// The dialog is already created in onCreate, so this branch only runs if the field was
			// cleared afterwards.
			if (null == esCustomProgressDialog) {
				esCustomProgressDialog = new EsCustomProgressDialog(mContext);
			}

			// Showing a dialog on a finishing or destroyed activity fails, so the show is skipped
			// then. The isShowing check stops a second show on the same dialog. Any exception is
			// swallowed, so a failed show leaves no dialog and reports nothing.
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
		// The toast uses the application context, so it still shows when called just after
		// finish().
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
			// The decor view's token hides the keyboard whichever view has focus.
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
		// requestCode is not checked. Any child started for result that returns FINISH_CODE closes
		// this screen too and passes the code on, so a chain of these screens unwinds in one step.
		if (resultCode ==  FINISH_CODE) {
			setResult(FINISH_CODE);
			finish();
		}
	}
	
	 
	@Override
	protected void onDestroy() {
		// isDestroy is set first so that any later ShowLoading call does nothing. The dialog is
		// then dismissed before the window goes away.
		isDestroy = true;
		hideLoading();
		super.onDestroy();
	}
	
	/**
	 * 释放imageview所占内存
	 * @param iv
	 */
	protected void releaseImageView(ImageView iv) {
		if (iv == null) {
			return;
		}
		Drawable d = iv.getDrawable();
		if (d != null) {
			//解除drawable对imageview的回调引用
			d.setCallback(null);
		}
		// Both the image and the background are cleared, so the view keeps no reference to either
		// drawable.
		iv.setImageDrawable(null);
		iv.setBackgroundDrawable(null);
	}
}
