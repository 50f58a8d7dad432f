/*
 * Stand-in for the Huawei push host service (not served by any registry): the push agent's log.
 */
package com.huawei.android.pushagent.utils.log;

import android.util.Log;

public class PushLog {

	public static void logError(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void logException(String tag, String msg, Exception e) {
		Log.e(tag, msg, e);
	}
}
