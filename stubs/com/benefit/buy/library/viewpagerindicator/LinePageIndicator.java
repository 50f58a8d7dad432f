/*
 * Working replacement for the utility library's LinePageIndicator (com.benefit.buy.library, not
 * served by any registry): a row of short lines, one per page of the ViewPager, the current page's
 * line drawn bright.
 */
package com.benefit.buy.library.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class LinePageIndicator extends View implements ViewPager.OnPageChangeListener {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mLineWidth;
	private final float mGap;
	private ViewPager mViewPager;

	public LinePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Line width, gap, stroke and colours are fixed in this stub and attrs are ignored, while
		// ViewPagerIndicator's LinePageIndicator reads them from XML attributes and styles.
		float density = context.getResources().getDisplayMetrics().density;
		mLineWidth = 12 * density;
		mGap = 4 * density;
		mPaint.setStrokeWidth(2 * density);
	}

	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
		viewPager.setOnPageChangeListener(this);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				resolveSize((int) (mPaint.getStrokeWidth() + getPaddingTop() + getPaddingBottom()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return;
		}
		int count = mViewPager.getAdapter().getCount();
		int current = mViewPager.getCurrentItem();
		float x = (getWidth() - count * mLineWidth - (count - 1) * mGap) / 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			mPaint.setColor(i == current ? Color.WHITE : Color.LTGRAY & 0x88FFFFFF);
			canvas.drawLine(x, y, x + mLineWidth, y, mPaint);
			x += mLineWidth + mGap;
		}
	}

	@Override
	public void onPageSelected(int position) {
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
