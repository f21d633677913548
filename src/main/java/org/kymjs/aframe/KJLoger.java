/*
 * Static logging helpers switched by constant flags. debug and debugLog write under the tag
 * "debug", while state stays silent because SHOW_ACTIVITY_STATE is false.
 */
package org.kymjs.aframe;

import android.util.Log;

public class KJLoger {
	private final static boolean IS_DEBUG = true;

	private final static boolean DEBUG_LOG = true;

	private final static boolean SHOW_ACTIVITY_STATE = false;

	public final static void debug(String info) {
		if (DEBUG_LOG)
			Log.i("debug", info);
	}

	public final static  void debug(String info, Throwable tr) {
		if (DEBUG_LOG)
			Log.i("debug", info, tr);
	}

	public final static void state(String tag, String info) {
		if (SHOW_ACTIVITY_STATE)
			Log.i(tag, info);
	}

	public final static  void debugLog(String TAG, String log) {
		if (IS_DEBUG){
			// TAG is joined to the message with no separator.
			Log.d("debug", TAG + log);
		}
	}

}
