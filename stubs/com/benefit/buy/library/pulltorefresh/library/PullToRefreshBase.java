/*
 * Working replacement for the utility library's pull-to-refresh base (com.benefit.buy.library, not
 * served by any registry): a vertical frame around a scrollable view T. Pulling down at its top
 * (and, in Mode.BOTH, up at its end) shows a text row and, released far enough, calls the
 * listener; onRefreshComplete hides the row again. Children given in a layout go into T.
 */
package com.benefit.buy.library.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * Only two modes exist in this stub; the widely used pull-to-refresh library it follows also
	 * has DISABLED, PULL_FROM_END and MANUAL_REFRESH_ONLY.
	 */
	public enum Mode {
		PULL_FROM_START, BOTH
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	final T mRefreshableView;
	private final TextView mHeader;
	private final TextView mFooter;
	private final int mThreshold;
	private final int mTouchSlop;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> mListener;
	private boolean mRefreshing;
	private boolean mBeingDragged;
	private float mStartY;
	private float mPull;

	protected PullToRefreshBase(Context context, AttributeSet attrs, T refreshableView) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mThreshold = (int) (50 * context.getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mRefreshableView = refreshableView;
		mHeader = row(context);
		mFooter = row(context);
		super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, mThreshold));
		super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		super.addView(mFooter, -1, new LayoutParams(LayoutParams.MATCH_PARENT, mThreshold));
	}

	private static TextView row(Context context) {
		TextView text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		text.setVisibility(View.GONE);
		return text;
	}

	/** True when T shows its first content at the top. */
	protected abstract boolean isReadyForPullStart();

	/** True when T shows the end of its content. */
	protected abstract boolean isReadyForPullEnd();

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		((ViewGroup) mRefreshableView).addView(child, index, params);
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener = listener;
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		mHeader.setVisibility(View.GONE);
		mFooter.setVisibility(View.GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mStartY = ev.getY();
			mBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mStartY;
			if (!mRefreshing && Math.abs(dy) > mTouchSlop) {
				mBeingDragged = dy > 0 ? isReadyForPullStart() : mMode == Mode.BOTH && isReadyForPullEnd();
			}
			break;
		default:
			break;
		}
		return mBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mStartY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			mPull = (ev.getY() - mStartY) / 2;
			if (mRefreshing || (mPull > 0 ? !isReadyForPullStart() : !(mMode == Mode.BOTH && isReadyForPullEnd()))) {
				mPull = 0;
				return true;
			}
			// The pull is halved, as that library's friction does, but this stub only shows or
			// hides a fixed-height text row. The header never follows the finger, the content does
			// not shift, and onRefreshComplete hides the row at once instead of scrolling it back.
			TextView row = mPull > 0 ? mHeader : mFooter;
			(mPull > 0 ? mFooter : mHeader).setVisibility(View.GONE);
			row.setVisibility(View.VISIBLE);
			row.setText(Math.abs(mPull) > mThreshold ? "松开刷新" : (mPull > 0 ? "下拉刷新" : "上拉加载更多"));
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mBeingDragged = false;
			if (mRefreshing) {
				return true;
			}
			if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(mPull) > mThreshold) {
				mRefreshing = true;
				(mPull > 0 ? mHeader : mFooter).setText("正在加载...");
				if (mListener != null) {
					if (mPull > 0) {
						mListener.onPullDownToRefresh(this);
					} else {
						mListener.onPullUpToRefresh(this);
					}
				}
			} else {
				onRefreshComplete();
			}
			mPull = 0;
			return true;
		default:
			return super.onTouchEvent(ev);
		}
	}
}
