/*
 * Working replacement for the utility library's BaseDialog (com.benefit.buy.library, not served by
 * any registry): a title, a message and two buttons (the first on the left). A button calls its
 * listener, which dismisses the dialog itself.
 */
package com.benefit.buy.library.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BaseDialog extends Dialog {

	private BaseDialog(Context context) {
		super(context);
	}

	public static BaseDialog getDialog(Context context, String title, String message, String button1,
			DialogInterface.OnClickListener listener1, String button2, DialogInterface.OnClickListener listener2) {
		BaseDialog dialog = new BaseDialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextSize(18);
		TextView messageView = new TextView(context);
		messageView.setText(message);
		messageView.setPadding(0, pad, 0, pad);
		LinearLayout buttons = new LinearLayout(context);
		buttons.addView(dialog.button(button1, listener1, 0),
				new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(dialog.button(button2, listener2, 1),
				new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(titleView);
		root.addView(messageView);
		root.addView(buttons);
		dialog.setContentView(root);
		return dialog;
	}

	private Button button(String text, final DialogInterface.OnClickListener listener, final int which) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(BaseDialog.this, which);
			}
		});
		return button;
	}
}
