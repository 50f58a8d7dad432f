/*
 * Wraps one focusable, wrap-content PopupWindow around a caller's content view and guards show and
 * dismiss by its isShowing state. It also toggles three action buttons inside a popup view by
 * index.
 */
package com.jalnevan.luxuriant.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jalnevan.luxuriant.R;

/**
 * 包装一个 PopupWindow：点外面或返回键关闭
 */
public class PopupWindowHelper {

	private final PopupWindow mPopupWindow;

	public PopupWindowHelper(View contentView) {
		mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 有背景时点击外部才会关闭
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPopupWindow.setOutsideTouchable(true);
	}

	/** 显示在 anchor 下方，已显示时不重复弹出 */
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		if (!mPopupWindow.isShowing()) {
			mPopupWindow.showAsDropDown(anchor, xoff, yoff);
		}
	}

	public void dismiss() {
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	/**
	 * 控制弹出框里删除、关闭、顶排序三个按钮的显示：which 为 1 只显示删除，2 只显示关闭，3 只显示顶排序，
	 * -1 全部显示（编号与各处按钮监听的 1 删除、2 关闭、3 排序一致）。
	 */
	public void visibleView(View popView, int which) {
		int[] ids = { R.id.tv_delete, R.id.tv_close, R.id.tv_sort };
		for (int i = 0; i < ids.length; i++) {
			View view = popView.findViewById(ids[i]);
			if (view != null) {
				// Index i matches which == i + 1, so which 2 shows only tv_close. Any value other
				// than -1, 1, 2 or 3 hides all three buttons, and buttons that popView lacks are
				// skipped.
				view.setVisibility(which == -1 || which == i + 1 ? View.VISIBLE : View.GONE);
			}
		}
	}
}
