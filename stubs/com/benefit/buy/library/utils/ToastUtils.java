/*
 * Working replacement for the utility library's toast helper (com.benefit.buy.library, not served
 * by any registry).
 */
package com.benefit.buy.library.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
