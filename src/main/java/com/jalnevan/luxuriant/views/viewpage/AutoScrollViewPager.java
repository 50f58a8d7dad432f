/*
 * ViewPager that turns pages on a main-looper timer. One Runnable advances to the next page,
 * wrapping to 0, and reposts itself every mInterval ms. isAutoScroll records whether scrolling has
 * been started. A touch down cancels the pending step, lifting or cancelling reposts it, and
 * attaching to or detaching from the window resumes or drops it. In SLIDE_BORDER_MODE_TO_PARENT,
 * touch dispatch also decides whether the parent may take over a drag at the first or last page.
 */
package com.jalnevan.luxuriant.views.viewpage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

/**
 * 自动翻页的 ViewPager：startAutoScroll 后每隔 interval 毫秒翻到下一页，最后一页后回到第一页。
 * 手指按住时暂停，松开后重新计时。
 */
public class AutoScrollViewPager extends ViewPager {

	/** 滑动边界模式 2：在首尾继续滑时交给父控件；其他值不处理 */
	public static final int SLIDE_BORDER_MODE_TO_PARENT = 2;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private long mInterval = 3000;
	private int mSlideBorderMode = 0;
	private boolean isAutoScroll = false;
	private float mDownX;

	private final Runnable mScrollTask = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			// With zero or one page nothing moves, but the task keeps rescheduling itself, so
			// pages added later start turning.
			if (adapter != null && adapter.getCount() > 1) {
				int next = getCurrentItem() + 1;
				// With four pages at index 3, next is 4, and the pager scrolls back to page 0.
				setCurrentItem(next >= adapter.getCount() ? 0 : next, true);
			}
			// A new setInterval value takes effect from the next repost.
			mHandler.postDelayed(this, mInterval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 翻页间隔，毫秒 */
	public void setInterval(long interval) {
		mInterval = interval;
	}

	public void setSlideBorderMode(int slideBorderMode) {
		mSlideBorderMode = slideBorderMode;
	}

	public void startAutoScroll() {
		isAutoScroll = true;
		mHandler.removeCallbacks(mScrollTask);
		mHandler.postDelayed(mScrollTask, mInterval);
	}

	public void stopAutoScroll() {
		isAutoScroll = false;
		mHandler.removeCallbacks(mScrollTask);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			// Down cancels without checking isAutoScroll; a stopped pager has nothing pending
			// anyway.
			mHandler.removeCallbacks(mScrollTask);
		} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isAutoScroll) {
			mHandler.removeCallbacks(mScrollTask);
			mHandler.postDelayed(mScrollTask, mInterval);
		}
		PagerAdapter adapter = getAdapter();
		if (adapter == null || adapter.getCount() == 0) {
			return super.dispatchTouchEvent(ev);
		}
		int last = adapter.getCount() - 1;
		int current = getCurrentItem();
		// dx is measured from the down point of the current gesture, so it is 0 on ACTION_DOWN
		// itself.
		float dx = ev.getX() - mDownX;
		// 在第一页往右拉，或在最后一页往左拉
		boolean atBorder = (current == 0 && dx > 0) || (current == last && dx < 0);
		ViewParent parent = getParent();
		if (mSlideBorderMode == SLIDE_BORDER_MODE_TO_PARENT && parent != null) {
			// Away from the edges the parent is told not to intercept. At an edge dragged outward
			// it may intercept, so for example a right swipe on page 0 can pass to an outer
			// scroller.
			parent.requestDisallowInterceptTouchEvent(!atBorder);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts only if startAutoScroll was called and stopAutoScroll has not been called
		// since.
		if (isAutoScroll) {
			mHandler.removeCallbacks(mScrollTask);
			mHandler.postDelayed(mScrollTask, mInterval);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// 离开窗口时不再翻页，重新显示时接着翻
		mHandler.removeCallbacks(mScrollTask);
		super.onDetachedFromWindow();
	}
}
