/*
 * Hooks the delete, close and sort text views of a popup to confirmation dialogs. Each click
 * builds a message from a fixed prefix and a per-button question, then shows a dialog with ok and
 * cancel. Both dialog buttons do the same thing: dismiss the dialog and then the popup.
 */
package com.jalnevan.luxuriant.views;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.benefit.buy.library.views.dialog.BaseDialog;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.utils.PopupWindowHelper;

public class PopDeleteView {
	/**
	 * These statics hold the values from the latest bindButtons call and every dialog uses them,
	 * so bindButtons must run before any button is clicked.
	 */
	private static PopupWindowHelper popupWindowHelper;
	private static Context mContext;

	/**
	 * popView must contain tv_delete, tv_close and tv_sort. If one is missing, findViewById
	 * returns null and setOnClickListener throws.
	 */
	public static void bindButtons(Context context,
			final PopupWindowHelper helper, View popView,
			final int position) {
		mContext = context;
		popupWindowHelper = helper;
		TextView tv_delete = (TextView) popView.findViewById(R.id.tv_delete);
		TextView tv_close = (TextView) popView.findViewById(R.id.tv_close);
		TextView tv_sort = (TextView) popView.findViewById(R.id.tv_sort);
		// Codes 1, 2 and 3 select the delete, close and sort questions in myClickListener.
		tv_delete.setOnClickListener(new myClickListener(1, position));
		tv_close.setOnClickListener(new myClickListener(2, position));
		tv_sort.setOnClickListener(new myClickListener(3, position));

	}

	/**
	 * A static nested class, so it reaches the context and popup only through the shared statics.
	 */
	private static class myClickListener implements View.OnClickListener {
		private final int position;
		private final int mWhichTextView;

		public myClickListener(int whichTextView, int pos) {
			mWhichTextView = whichTextView;
			position = pos;
		}

		@Override
		public void onClick(View v) {

			// Codes outside 1 to 3 do nothing. Each case appends its own question to the "您确定要"
			// prefix in the dialog message.
			switch (mWhichTextView) {
				case 1:
					deleteOrCloseDialog(mWhichTextView, position, "删除吗？");
					break;
				case 2:
					deleteOrCloseDialog(mWhichTextView, position, "关闭吗？");
					break;
				case 3:
					deleteOrCloseDialog(mWhichTextView, position, "顶排序吗？");
					break;

				default:
					break;
			}
		}

	}

	private static void deleteOrCloseDialog(final int whichType,
			final int position, String msg) {

		Resources mResources = mContext.getResources();
		String title = mResources.getString(R.string.account_cancel_hint);
		String message = "您确定要" + msg;
		String ok = mResources.getString(R.string.ok);
		String cancel = mResources.getString(R.string.cancel);
		BaseDialog
				.getDialog(mContext, title, message, ok,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// This dismisses the helper from the latest bindButtons call,
								// which may be a different popup if another was bound after this
								// dialog's buttons.
								popupWindowHelper.dismiss();
							}

						}, cancel, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								popupWindowHelper.dismiss();
							}
						}).show();
	}
}
