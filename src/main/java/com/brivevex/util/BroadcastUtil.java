/*
 * Wraps registering, unregistering and sending broadcasts through the application instance, using
 * the action constants below. Each method catches every exception and only prints it, so failures
 * never reach the caller.
 */
package com.brivevex.util;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.brivevex.application.MyApplication;

public class BroadcastUtil
{
	public static final String BROADCAST_ACTION_TEST = "1";

	/** 下载APK过程中发送广播 */
	public static final String DOWN_LOAD_APK_PROGRESS = "3";
	/** APK下载成功后发送广播，通知安装 */
	public static final String DOWN_LOAD_APK_COMPLETE = "2";
	
	/** 获取位置成功后发送广播 */
	public static final String GET_POSITION_SUCCESS = "4";
	/** 获取位置失败后发送广播 */
	public static final String GET_POSITION_FAILE = "5";

	/**
	 * Every action passed in is added to one filter, so the receiver gets all of them.
	 */
	public static void registerReceiver(BroadcastReceiver receiver, String... intentFilters)
	{
		try
		{
			IntentFilter intentFilter = new IntentFilter();
			for (String filter : intentFilters)
			{
				intentFilter.addAction(filter);
			}
			MyApplication.getIns().registerReceiver(receiver, intentFilter);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void unregisterReceiver(BroadcastReceiver receiver)
	{
		try
		{
			MyApplication.getIns().unregisterReceiver(receiver);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void sendBroadcast(String action, String... intentFractions)
	{
		try
		{
			Intent intent = new Intent(action);
			Bundle bundle = new Bundle();
			for (String fraction : intentFractions)
			{
				String[] vals = fraction.split(";");
				// Only the text before and after the first ';' is used: "progress;100" becomes
				// extra progress="100". A fraction with no ';' throws an index exception, which is
				// caught, so no broadcast is sent.
				bundle.putString(vals[0], vals[1]);
			}
			intent.putExtras(bundle);
			MyApplication.getIns().sendBroadcast(intent);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
