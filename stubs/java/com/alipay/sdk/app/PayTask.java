/*
 * Stand-in for Alipay's SDK class com.alipay.sdk.app.PayTask (no registry serves it). Compiled
 * with the app, it holds only what the app calls. It never pays: every payment comes back as
 * cancelled by the user (resultStatus 6001).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

	public PayTask(Activity activity) {
	}

	/**
	 * Pays the signed order orderInfo. Answers as Alipay's result map: resultStatus, result,
	 * memo; here always "6001" (用户取消), nothing paid.
	 */
	public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", "6001");
		result.put("result", "");
		result.put("memo", "用户取消");
		return result;
	}
}
