/*
 * Working replacement for the utility library's OptionsPickerView (com.benefit.buy.library, not
 * served by any registry): a dialog with one to three linked wheels (e.g. province, city, area).
 * Choosing in a wheel refills the wheels after it; a level with no options for the current choice
 * is hidden and reports 0. "确定" reports the three positions to the listener.
 */
package com.benefit.buy.library.views.pickerview;

import java.util.ArrayList;
import java.util.List;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

public class OptionsPickerView<T> {

	public interface OnOptionsSelectListener {
		void onOptionsSelect(int options1, int option2, int options3);
	}

	private final Dialog mDialog;
	private final TextView mTitle;
	private final NumberPicker[] mWheels = new NumberPicker[3];
	private ArrayList<T> mOptions1;
	private ArrayList<ArrayList<T>> mOptions2;
	private ArrayList<ArrayList<ArrayList<T>>> mOptions3;
	private OnOptionsSelectListener mListener;

	public OptionsPickerView(Context context) {
		// This stub shows the wheels in a plain Dialog; the picker library it imitates attaches
		// its own panel to the bottom of the window with slide animations.
		mDialog = new Dialog(context);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		Button cancel = new Button(context);
		cancel.setText("取消");
		mTitle = new TextView(context);
		mTitle.setGravity(Gravity.CENTER);
		Button ok = new Button(context);
		ok.setText("确定");
		bar.addView(cancel);
		bar.addView(mTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(ok);
		root.addView(bar);
		LinearLayout wheels = new LinearLayout(context);
		for (int i = 0; i < 3; i++) {
			final int level = i;
			mWheels[i] = new NumberPicker(context);
			mWheels[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			mWheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
					if (level < 2) {
						refill(level + 1);
					}
				}
			});
			wheels.addView(mWheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		root.addView(wheels);
		mDialog.setContentView(root);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				if (mListener != null) {
					mListener.onOptionsSelect(position(0), position(1), position(2));
				}
			}
		});
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	/** Each level lists the children of the choice before it (the app always links the levels). */
	public void setPicker(ArrayList<T> options1, ArrayList<ArrayList<T>> options2,
			ArrayList<ArrayList<ArrayList<T>>> options3, boolean linkage) {
		// linkage is ignored and the wheels are always linked; in the picker library, false makes
		// each wheel keep its own list instead of being refilled by the choice before it.
		mOptions1 = options1;
		mOptions2 = options2;
		mOptions3 = options3;
		refill(0);
	}

	public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
		mWheels[0].setWrapSelectorWheel(cyclic1);
		mWheels[1].setWrapSelectorWheel(cyclic2);
		mWheels[2].setWrapSelectorWheel(cyclic3);
	}

	public void setSelectOptions(int option1, int option2, int option3) {
		int[] options = { option1, option2, option3 };
		for (int level = 0; level < 3; level++) {
			NumberPicker wheel = mWheels[level];
			if (wheel.getVisibility() == View.VISIBLE && options[level] <= wheel.getMaxValue()) {
				wheel.setValue(Math.max(0, options[level]));
			}
			if (level < 2) {
				refill(level + 1);
			}
		}
	}

	public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
		mListener = listener;
	}

	public void show() {
		mDialog.show();
	}

	private int position(int level) {
		return mWheels[level].getVisibility() == View.VISIBLE ? mWheels[level].getValue() : 0;
	}

	/** Fills the wheel of the level and the ones after it from the choices before it. */
	private void refill(int level) {
		for (int i = level; i < 3; i++) {
			List<T> items = items(i);
			NumberPicker wheel = mWheels[i];
			wheel.setDisplayedValues(null);
			if (items == null || items.isEmpty()) {
				wheel.setMinValue(0);
				wheel.setMaxValue(0);
				wheel.setVisibility(View.GONE);
				continue;
			}
			String[] texts = new String[items.size()];
			for (int j = 0; j < texts.length; j++) {
				texts[j] = String.valueOf(items.get(j));
			}
			wheel.setMinValue(0);
			wheel.setMaxValue(texts.length - 1);
			wheel.setDisplayedValues(texts);
			wheel.setValue(0);
			wheel.setVisibility(View.VISIBLE);
		}
	}

	private List<T> items(int level) {
		if (level == 0) {
			return mOptions1;
		}
		if (level == 1) {
			return get(mOptions2, position(0));
		}
		return get(get(mOptions3, position(0)), position(1));
	}

	private static <E> E get(List<E> list, int index) {
		return list != null && index < list.size() ? list.get(index) : null;
	}
}
