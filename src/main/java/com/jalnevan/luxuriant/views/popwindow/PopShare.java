/*
 * Opens the system chooser for a plain-text ACTION_SEND whose subject and text are both the app
 * name.
 */
package com.jalnevan.luxuriant.views.popwindow;

import android.app.Activity;
import android.content.Intent;

import com.jalnevan.luxuriant.R;

/**
 * 分享：交给系统的分享面板
 */
public class PopShare {

	public static void showShare(Activity activity) {
		String appName = activity.getString(R.string.app_name);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, appName);
		intent.putExtra(Intent.EXTRA_TEXT, appName);
		// createChooser makes the system show the picker every time rather than use a default app.
		activity.startActivity(Intent.createChooser(intent, "分享"));
	}
}
