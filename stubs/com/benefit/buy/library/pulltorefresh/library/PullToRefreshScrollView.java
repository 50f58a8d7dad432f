/*
 * Working replacement for the utility library's PullToRefreshScrollView (com.benefit.buy.library,
 * not served by any registry): a ScrollView inside PullToRefreshBase; the layout's child is the
 * scroll content.
 */
package com.benefit.buy.library.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs, new ScrollView(context));
	}

	@Override
	protected boolean isReadyForPullStart() {
		return mRefreshableView.getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ScrollView scrollView = mRefreshableView;
		View content = scrollView.getChildAt(0);
		return content == null || scrollView.getScrollY() + scrollView.getHeight() >= content.getHeight();
	}
}
