/*
 * Working replacement for the utility library's FlippingLoadingDialog (com.benefit.buy.library,
 * not served by any registry): a spinner with a line of text while work runs.
 */
package com.benefit.buy.library.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class FlippingLoadingDialog extends Dialog {

	public FlippingLoadingDialog(Context context, String text) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setGravity(Gravity.CENTER_VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		root.addView(new ProgressBar(context));
		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setPadding(pad, 0, 0, 0);
		root.addView(textView);
		setContentView(root);
		setCanceledOnTouchOutside(false);
	}
}
