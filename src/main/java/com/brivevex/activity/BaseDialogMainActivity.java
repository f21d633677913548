/*
 * Base activity holding a progress dialog, toast helpers and the errorMsg and emptyResponse fields
 * for subclasses to use. ShowLoading and hideLoading create the dialog lazily and swallow any
 * exception, and onDestroy marks the activity destroyed so no dialog is shown after that.
 */
package com.brivevex.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.brivevex.application.MyApplication;
import com.brivevex.http.response.EmptyResponse;
import com.brivevex.progressbar.EsCustomProgressDialog;

public class BaseDialogMainActivity extends Activity{
	/**
	 * Holds the text that subclasses show through showMsg.
	 */
	public String errorMsg;
	/**
	 * 上下文
	 */
	protected Context mContext;
	protected EmptyResponse emptyResponse;
	protected  EsCustomProgressDialog esCustomProgressDialog;
	
	/**
	 * Set in onDestroy so ShowLoading no longer shows the dialog.
	 */
	private boolean isDestroy=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
	}

	/**
	 * Shows the dialog only if it is not already showing and the activity is neither destroyed nor
	 * finishing; repeated calls show it once.
	 */
	public void ShowLoading() {
		try {
			if (esCustomProgressDialog == null) {
				esCustomProgressDialog = new EsCustomProgressDialog(mContext);
			}
			if (!esCustomProgressDialog.isShowing()&&!isDestroy&&!isFinishing()) {
				esCustomProgressDialog.show();
			}
		} catch (Exception e) {

		}
	}
	/**
	 * Creating the dialog here when it is missing means the isShowing check never sees null; it is
	 * only dismissed when showing.
	 */
	public void hideLoading() {
		try {
			if (esCustomProgressDialog == null) {
				esCustomProgressDialog = new EsCustomProgressDialog(mContext);
			}
			if (esCustomProgressDialog.isShowing()) {
				esCustomProgressDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Toasts use the application object rather than this activity as their context.
	 */
	public void showMsg(String msg) {
		Toast.makeText(MyApplication.getIns() , msg, Toast.LENGTH_SHORT).show();
	}
	public void showMsg(int strid) {
		Toast.makeText(MyApplication.getIns() , getResources().getString(strid), Toast.LENGTH_SHORT).show();
	}
	@Override
	protected void onDestroy() {
		// The flag is set before hiding, so a ShowLoading call arriving afterwards does nothing.
		isDestroy=true;
		hideLoading();
		super.onDestroy();
		
	}
}
