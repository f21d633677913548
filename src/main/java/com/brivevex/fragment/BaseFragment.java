/*
 * Base fragment that gives subclasses the host activity plus helpers for toasts, strings, colours
 * and drawables. Each helper reads resources through MyApplication.getIns() rather than the
 * fragment's own context. mActivity is filled in onAttach.
 */
package com.brivevex.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.brivevex.application.MyApplication;
import com.brivevex.http.response.EmptyResponse;

/***
 * 首页各标签页的基类
 */
public class BaseFragment extends Fragment {

	/** 所在的Activity，onAttach时赋值 */
	public Activity mActivity;
	public String errorMsg;// 操作出错提供的信息
	protected EmptyResponse emptyResponse;// 调用时初始化。

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Only an Activity context is stored. Otherwise mActivity keeps its previous value, which
		// is null on the first attach.
		if (context instanceof Activity) {
			mActivity = (Activity) context;
		}
	}

	/**
	 * Toast显示信息
	 */
	public void showMsg(String message) {
		Toast.makeText(MyApplication.getIns(), message, Toast.LENGTH_SHORT).show();
	}

	public void showMsg(int stringId) {
		Toast.makeText(MyApplication.getIns(), MyApplication.getIns().getResources().getString(stringId), Toast.LENGTH_SHORT).show();
	}

	public String getStringById(int id) {
		return MyApplication.getIns().getResources().getString(id);
	}

	public String getStringByStrId(int id) {
		// Delegates to getStringById, so both return the same string.
		return getStringById(id);
	}

	public int getColorById(int id) {
		return MyApplication.getIns().getResources().getColor(id);
	}

	public Drawable getDrawableById(int id) {
		return MyApplication.getIns().getResources().getDrawable(id);
	}
}
