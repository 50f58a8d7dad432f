/*
 * A WebView whose measuring replaces the parent's height limit, so its measured height follows the
 * loaded page while its width is measured normally.
 */
package com.jalnevan.luxuriant.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CommonWebview extends WebView {

	public boolean hasScrollBar = true;

	public CommonWebview(Context context) {
		this(context, null);
	}

	public CommonWebview(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public CommonWebview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Let the web view take its full content height inside a scroll container
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// MAX_VALUE >> 2 fits in the 30 size bits of a MeasureSpec, whose top two bits hold the
		// mode. AT_MOST lets the content choose any height up to that.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
