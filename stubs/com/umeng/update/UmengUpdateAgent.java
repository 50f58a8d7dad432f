/*
 * Stand-in for the Umeng update host service (not served by any registry): no update server is
 * asked; update() answers the listener on the main thread that there is no update (status 1).
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	private static UmengUpdateListener sListener;

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		sListener = listener;
	}

	public static void update(Context context) {
		final UmengUpdateListener listener = sListener;
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onUpdateReturned(1, null);
				}
			});
		}
	}

	/** Only called for status 0, which the stand-in never gives. */
	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}
}
