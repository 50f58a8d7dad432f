/*
 * Flow layout that places children left to right and wraps to a new line when the next child would
 * pass the right padding edge, with 8 dp between items and between lines. setTags replaces all
 * children with one styled TagView per Tag, coloured by its checked state and wired to the click
 * listener. onMeasure and onLayout apply the same wrapping rule, so the measured height matches
 * where the children are placed.
 */
package com.jalnevan.luxuriant.views.tagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.jalnevan.luxuriant.R;

import java.util.List;

/**
 * 流式排列的标签组：一行放不下就换行，每个 Tag 一个 TagView
 */
public class TagListView extends ViewGroup {

	public interface OnTagClickListener {
		void onTagClick(TagView tagView, Tag tag);
	}

	private final int mSpacing;
	private OnTagClickListener mOnTagClickListener;

	public TagListView(Context context) {
		this(context, null);
	}

	public TagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSpacing = dp(8);
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		mOnTagClickListener = listener;
	}

	public void setTags(List<Tag> tags) {
		removeAllViews();
		for (final Tag tag : tags) {
			final TagView tagView = new TagView(getContext());
			tagView.setText(tag.getTitle());
			tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tagView.setPadding(dp(12), dp(5), dp(12), dp(5));
			// Checked tags use the header colour for both text and border, and the rest use
			// text_color_b. Because colours are fixed here, a change to a Tag's checked flag shows
			// only after another setTags call.
			int color = getResources().getColor(tag.isChecked() ? R.color.header : R.color.text_color_b);
			tagView.setTextColor(color);
			GradientDrawable gd = new GradientDrawable();
			gd.setCornerRadius(dp(4));
			gd.setStroke(dp(1), color);
			tagView.setBackground(gd);
			tagView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnTagClickListener != null) {
						mOnTagClickListener.onTagClick(tagView, tag);
					}
				}
			});
			addView(tagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// With an UNSPECIFIED width nothing ever wraps, and all tags sit on one line.
		int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int lineWidth = 0, lineHeight = 0, usedWidth = 0, height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// The lineWidth > 0 test keeps the first item of a line there even when it is wider
			// than maxWidth.
			if (lineWidth > 0 && lineWidth + mSpacing + w > maxWidth) {
				// 换行
				height += lineHeight + mSpacing;
				lineWidth = 0;
				lineHeight = 0;
			}
			// Example with maxWidth 200, spacing 16 and widths 90, 90, 90: the first two give 90 +
			// 16 + 90 = 196. The third would reach 302, so it starts line two.
			lineWidth += (lineWidth > 0 ? mSpacing : 0) + w;
			lineHeight = Math.max(lineHeight, h);
			usedWidth = Math.max(usedWidth, lineWidth);
		}
		height += lineHeight;
		// EXACTLY keeps the parent's width. Otherwise the width is the widest line plus padding,
		// clipped by resolveSize to any AT_MOST limit.
		int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
				: resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// Wraps against the real right edge, r - l minus padding, which mirrors the measure
			// check. A first item wider than the row still stays on its own line.
			if (x > getPaddingLeft() && x + w > maxRight) {
				x = getPaddingLeft();
				y += lineHeight + mSpacing;
				lineHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			// Spacing is added after every item, so the next wrap test already counts the gap
			// before the following item, as measure does.
			x += w + mSpacing;
			lineHeight = Math.max(lineHeight, h);
		}
	}

	private int dp(int value) {
		// Rounds to the nearest pixel: 8 dp at density 1.5 gives (int) 12.5 = 12.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
