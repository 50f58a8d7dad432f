/*
 * Working replacement for the utility library's XListView (com.benefit.buy.library, not served by
 * any registry): a ListView with pull-down refresh and load-more. Pulling down past the top
 * shows the header and, released far enough, calls onRefresh. When load-more is on, a tap on the
 * footer or a pull up past the end calls onLoadMore. stopRefresh ends either state. The header
 * and footer are plain text rows built in code.
 */
package com.benefit.buy.library.views.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private final int mThreshold;
	private final TextView mHeaderText;
	private final LinearLayout mFooter;
	private final TextView mFooterText;
	private IXListViewListener mListener;
	private boolean mFooterAdded;
	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad;
	private boolean mPullRefreshing;
	private boolean mPullLoading;
	private boolean mLoadEnd;
	private float mLastY = -1;
	private float mPullDown;
	private float mPullUp;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mThreshold = (int) (50 * context.getResources().getDisplayMetrics().density);
		LinearLayout header = new LinearLayout(context);
		mHeaderText = row(context);
		mHeaderText.setVisibility(View.GONE);
		header.addView(mHeaderText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mThreshold));
		addHeaderView(header, null, false);
		mFooter = new LinearLayout(context);
		mFooterText = row(context);
		mFooterText.setVisibility(View.GONE);
		mFooter.addView(mFooterText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mThreshold));
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	private static TextView row(Context context) {
		TextView text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		return text;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// the footer goes in once, after any footer of the app's own
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooter, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			mPullRefreshing = false;
			mHeaderText.setVisibility(View.GONE);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mPullLoading = false;
		mLoadEnd = false;
		if (enable) {
			mFooterText.setText("点击加载更多");
			mFooterText.setVisibility(View.VISIBLE);
		} else {
			mFooterText.setVisibility(View.GONE);
		}
	}

	/** Ends a refresh or a load-more that is running. */
	public void stopRefresh() {
		mPullRefreshing = false;
		mHeaderText.setVisibility(View.GONE);
		if (mPullLoading) {
			mPullLoading = false;
			mFooterText.setText("点击加载更多");
		}
	}

	/** Shows that the last page is loaded; load-more stays off until setPullLoadEnable(true). */
	public void showLoadEnd() {
		mPullLoading = false;
		mLoadEnd = true;
		mFooterText.setText("已经全部加载完毕");
		mFooterText.setVisibility(View.VISIBLE);
	}

	private void startLoadMore() {
		if (mEnablePullLoad && !mPullLoading && !mLoadEnd && mListener != null) {
			mPullLoading = true;
			mFooterText.setText("正在加载...");
			mListener.onLoadMore();
		}
	}

	private void startRefresh() {
		mPullRefreshing = true;
		mHeaderText.setText("正在刷新...");
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPullDown = 0;
			mPullUp = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = mLastY < 0 ? 0 : ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (dy > 0 || mPullDown > 0)) {
				mPullDown = Math.max(0, mPullDown + dy / 1.8f);
				mHeaderText.setVisibility(mPullDown > 0 ? View.VISIBLE : View.GONE);
				mHeaderText.setText(mPullDown > mThreshold ? "松开刷新" : "下拉刷新");
			} else if (getLastVisiblePosition() == getCount() - 1 && dy < 0) {
				mPullUp -= dy;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (mPullDown > mThreshold && ev.getActionMasked() == MotionEvent.ACTION_UP) {
				startRefresh();
			} else if (!mPullRefreshing) {
				mHeaderText.setVisibility(View.GONE);
			}
			if (mPullUp > mThreshold && ev.getActionMasked() == MotionEvent.ACTION_UP) {
				startLoadMore();
			}
			mPullDown = 0;
			mPullUp = 0;
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}
