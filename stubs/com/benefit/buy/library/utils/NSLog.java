/*
 * Working replacement for the utility library's debug log (com.benefit.buy.library, not served
 * by any registry): logs under the class name of the object that logs.
 */
package com.benefit.buy.library.utils;

import android.util.Log;

public class NSLog {

	public static void e(Object tag, String msg) {
		Log.e(tag == null ? "NSLog" : tag.getClass().getName(), String.valueOf(msg));
	}
}
