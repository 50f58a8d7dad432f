/*
 * Builds a white horizontal row in code: a 22 dp icon, then a 15 sp title 15 dp to its right, with
 * 15 dp padding on all sides. setTypeData fills the icon and the title, and clickView makes the
 * whole row start the given intent from the view's Context.
 */
package com.jalnevan.luxuriant.views;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnevan.luxuriant.R;

/**
 * 菜单行：左边图标，右边标题，点一下打开对应页面
 */
public class TypeLinearLayout extends LinearLayout {

	private final ImageView mIcon;
	private final TextView mTitle;

	public TypeLinearLayout(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		float density = getResources().getDisplayMetrics().density;
		// The dp value is truncated, not rounded: 15 dp at density 2.75 gives 41 px.
		int padding = (int) (15 * density);
		setPadding(padding, padding, padding, padding);
		setBackgroundColor(getResources().getColor(R.color.white));
		mIcon = new ImageView(context);
		int size = (int) (22 * density);
		addView(mIcon, new LayoutParams(size, size));
		mTitle = new TextView(context);
		mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		mTitle.setTextColor(getResources().getColor(R.color.text_color_a));
		LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.leftMargin = padding;
		addView(mTitle, titleParams);
	}

	public void setTypeData(String title, int iconRes) {
		mTitle.setText(title);
		mIcon.setImageResource(iconRes);
	}

	/** 点击整行时打开 intent */
	public void clickView(final Intent intent) {
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The view's Context is used as it is, so an intent started from a Context that is
				// not an Activity must carry FLAG_ACTIVITY_NEW_TASK.
				getContext().startActivity(intent);
			}
		});
	}
}
