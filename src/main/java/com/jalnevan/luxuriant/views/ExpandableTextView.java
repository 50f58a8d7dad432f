/*
 * TextView that switches between a two-line limit and no limit. isExpanded mirrors the last
 * setExpandable call, so callers can toggle by negating getExpandableStatus.
 */
package com.jalnevan.luxuriant.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可展开的文字：收起时最多显示两行，展开时全部显示。默认收起。
 */
public class ExpandableTextView extends TextView {

	private static final int COLLAPSED_LINES = 2;
	private boolean isExpanded = false;

	public ExpandableTextView(Context context) {
		this(context, null);
	}

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMaxLines(COLLAPSED_LINES);
	}

	/** true 为展开 */
	public boolean getExpandableStatus() {
		return isExpanded;
	}

	public void setExpandable(boolean expand) {
		isExpanded = expand;
		// Integer.MAX_VALUE as the line limit lets every line show.
		setMaxLines(expand ? Integer.MAX_VALUE : COLLAPSED_LINES);
	}
}
