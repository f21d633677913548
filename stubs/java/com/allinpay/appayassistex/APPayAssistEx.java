/*
 * Stand-in for Allinpay's payment assistant com.allinpay.appayassistex.APPayAssistEx (no registry
 * serves it). Compiled with the app, it holds only what the app calls. It never pays: startPay
 * hands the calling activity, through its onActivityResult on request code 1356, the result extra
 * "result" = {"allinpay_pay_res":"allinpay_pay_cancel", ...}, a payment the user cancelled.
 */
package com.allinpay.appayassistex;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

public class APPayAssistEx {

	/** Request code under which the payment result comes back. */
	public static final int REQUESTCODE = 1356;

	/**
	 * Starts paying the order payData (mode "00" = production). The result arrives later on the
	 * main thread, as the assistant's own screen would return it.
	 */
	public static void startPay(final Activity activity, String payData, String mode, String packageName) {
		final Intent data = new Intent();
		try {
			JSONObject result = new JSONObject();
			result.put("allinpay_pay_res", "allinpay_pay_cancel");
			result.put("payAmount", "");
			result.put("payTime", "");
			result.put("payOrderId", "");
			data.putExtra("result", result.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult",
							int.class, int.class, Intent.class);
					onActivityResult.setAccessible(true);
					onActivityResult.invoke(activity, REQUESTCODE, Activity.RESULT_CANCELED, data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
