/*
 * Collects static helpers: a check for whether the installed version code is newer than the one
 * last recorded, a loading dialog with show and close calls, and button toggles that also swap the
 * background. The dialog lives in one static field, so at most one is held at a time and it stays
 * up until closeLoadingDialog or a dismissal clears it.
 */
package com.brivevex.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ProgressBar;

import com.brivevex.R;

public class Tool {
	public static boolean isVersionUpdate(Context context) {
		boolean isVersionUpdate = false;
		// 获取packagemanager的实例
		PackageManager packageManager = context.getPackageManager();
		// getPackageName()是当前应用的包名
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			String version_code_of_file = SharedPreferencesUtil.getFromFile(context, "version_code");
			// An empty stored value or a stored code below the current one counts as an update and
			// records the current code; for example, stored "3" with versionCode 4 returns true
			// and saves "4", so the next call returns false.
			if(version_code_of_file.equals("")||Integer.valueOf(version_code_of_file) < packInfo.versionCode){
				isVersionUpdate = true;
				SharedPreferencesUtil.saveToFile(context, "version_code", ""+packInfo.versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the method returns false and stores nothing.
			e.printStackTrace();
		}
		return isVersionUpdate;
	}

	private static Dialog mProgressDialog;

	public static void showLoadingDialog(Context context) {
		// An existing dialog is reused only when this call passes the context that created it.
		dropDialogOfOtherContext(context);
		// The dialog is built once and reused by later calls until it is closed.
		if (mProgressDialog == null) {
			mProgressDialog = new Dialog(context, R.style.SpinnerProgressDialog);
			ProgressBar pb = new ProgressBar(context);
			mProgressDialog.addContentView(pb, new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
			mProgressDialog.setCancelable(false);
		}
		mProgressDialog.show();
	}
	/**
	 * flag sets whether the user can cancel the dialog; only this variant clears the static field
	 * on dismiss, so a dialog the user cancelled is rebuilt on the next call.
	 */
	@SuppressLint("NewApi")
	public static void showLoadingDialog(Context context,boolean flag) {
		dropDialogOfOtherContext(context);
		if (mProgressDialog == null) {
			mProgressDialog = new Dialog(context, R.style.SpinnerProgressDialog);
			ProgressBar pb = new ProgressBar(context);
			mProgressDialog.addContentView(pb, new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
			mProgressDialog.setCancelable(flag);

			mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					mProgressDialog = null;
				}
			});

		}
		mProgressDialog.show();
	}
	public static void closeLoadingDialog() {
		// Any exception from dismiss is ignored, and the field is cleared in either case.
		try {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		} catch (Exception e) {
			mProgressDialog = null;
		}

	}

	private static void dropDialogOfOtherContext(Context context) {
		// Dialog wraps the context it is given, so getBaseContext recovers the creating context
		// for this identity check.
		if (mProgressDialog != null && ((ContextWrapper) mProgressDialog.getContext()).getBaseContext() != context) {
			closeLoadingDialog();
		}
	}

	/**
	 * Greys the view with sys_order_greybtn and stops it from taking clicks; enableBtn reverses
	 * both with a background the caller chooses.
	 */
	public static void disableBtn(View btn){
		btn.setBackgroundResource(R.drawable.sys_order_greybtn);
		btn.setEnabled(false);
	}
	/**
	 * backgroundResId is the background drawable resource applied to the re-enabled view.
	 */
	public static void enableBtn(View btn, int backgroundResId){
		btn.setBackgroundResource(backgroundResId);
		btn.setEnabled(true );
	}
}
