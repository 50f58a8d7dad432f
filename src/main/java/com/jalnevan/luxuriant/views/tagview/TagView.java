/*
 * Plain TextView subclass with no behaviour of its own. Its type lets click listeners receive the
 * tag's view as a TagView.
 */
package com.jalnevan.luxuriant.views.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 标签文字，TagListView 里的一项，也用作定位页的当前城市
 */
public class TagView extends TextView {

	public TagView(Context context) {
		super(context);
	}

	public TagView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
