/*
 * Horizontal bar of equal-width TextView tabs with an underline that slides between them. addItem
 * appends a tab whose click handler captures its index. select recolours the text at once and
 * animates mLinePosition from the old index to the new one over 200 ms, while dispatchDraw paints
 * the line at that fractional position. It then notifies the listener. The selected index starts
 * at 0, so the first tab added is highlighted.
 */
package com.jalnevan.luxuriant.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnevan.luxuriant.R;

/**
 * 等分的选项卡条：选中项文字变色，下划线滑到选中项下面。第一项默认选中。
 */
public class AnimTabsView extends LinearLayout {

	/**
	 * 切换选项卡时回调。注意参数顺序：第一个 int 是刚点中的位置，第二个是之前选中的位置（调用方都由第一个 int 得出新类型）。
	 */
	public interface IAnimTabsItemViewChangeListener {
		void onChange(AnimTabsView view, int selectedPosition, int previousPosition);
	}

	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int mLineHeight;
	private int mSelected = 0;
	/** 下划线当前所在的位置（动画中为小数） */
	private float mLinePosition = 0;
	private IAnimTabsItemViewChangeListener mListener;

	public AnimTabsView(Context context) {
		this(context, null);
	}

	public AnimTabsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
		// This is 2 dp rounded to the nearest pixel: at density 3 it gives (int) 6.5 = 6 px.
		mLineHeight = (int) (2 * getResources().getDisplayMetrics().density + 0.5f);
		mLinePaint.setColor(getResources().getColor(R.color.header));
	}

	public void addItem(String title) {
		// The index is captured when the tab is added, so it equals the child's position only
		// while tabs are appended in order.
		final int position = getChildCount();
		TextView item = new TextView(getContext());
		item.setText(title);
		item.setGravity(Gravity.CENTER);
		item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		item.setPadding(0, padding, 0, padding);
		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				select(position);
			}
		});
		addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		updateItems();
	}

	public void setOnAnimTabsItemViewChangeListener(IAnimTabsItemViewChangeListener listener) {
		mListener = listener;
	}

	private void select(int position) {
		// Clicking the tab that is already selected neither animates nor calls the listener.
		if (position == mSelected) {
			return;
		}
		int previous = mSelected;
		mSelected = position;
		updateItems();
		// Going from tab 0 to tab 2, the value passes 0.0 through 2.0, and dispatchDraw multiplies
		// it by the tab width.
		ValueAnimator animator = ValueAnimator.ofFloat(previous, position);
		animator.setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mLinePosition = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
		if (mListener != null) {
			mListener.onChange(this, position, previous);
		}
	}

	private void updateItems() {
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(getResources().getColor(
					i == mSelected ? R.color.header : R.color.text_color_b));
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int count = getChildCount();
		if (count == 0) {
			return;
		}
		// With width 300 and three tabs, itemWidth is 100. At mLinePosition 1.5 the line spans x
		// 150 to 250 along the bottom mLineHeight pixels.
		float itemWidth = (float) getWidth() / count;
		float left = itemWidth * mLinePosition;
		canvas.drawRect(left, getHeight() - mLineHeight, left + itemWidth, getHeight(), mLinePaint);
	}
}
