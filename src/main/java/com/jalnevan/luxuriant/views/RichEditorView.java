/*
 * EditText that keeps its styling as Android spans and serialises them with Html.toHtml. A
 * TextWatcher records each inserted range and, once the change is done, applies the pending pen
 * bold and colour to it, then reports fresh HTML to the listener. Styling a selection goes through
 * clearSpans, which cuts existing bold or colour spans out of a range and keeps the parts outside
 * it. An image replaces the selection with one object character carrying an ImageSpan whose source
 * is the URL. A grey placeholder shows until a background thread decodes the picture and swaps in
 * the real span on the main thread.
 */
package com.jalnevan.luxuriant.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * 富文本编辑器：在可编辑文字上加粗体、颜色和图片，getHtml() 输出 HTML（<b>、颜色、<img src>）。
 * setBold/setTextColor 作用于选中的文字；没有选中时作用于接下来输入的文字。
 */
public class RichEditorView extends EditText {

	public interface OnTextChangeListener {
		void onTextChange(String text);
	}

	/**
	 * U+FFFC, the object replacement character that each image span covers.
	 */
	private static final char IMAGE_CHAR = '\uFFFC';

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/** 构造完成前 TextView 自己调用 setTextColor 时仍按普通文字颜色处理 */
	private final boolean mReady;
	/** 接下来输入的文字是否加粗 */
	private boolean mPenBold;
	/** 接下来输入的文字颜色，null 为默认色 */
	private Integer mPenColor;
	/**
	 * Set while insertImage replaces text, so the watcher does not put pen bold or colour on the
	 * image character.
	 */
	private boolean mInserting;
	private OnTextChangeListener mOnTextChangeListener;

	public RichEditorView(Context context) {
		this(context, null);
	}

	public RichEditorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.TOP | Gravity.START);
		addTextChangedListener(new TextWatcher() {
			private int mStart, mEnd;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				mStart = start;
				// start + count is the end of the inserted text. A pure deletion has count 0, so
				// mEnd equals mStart and nothing is styled.
				mEnd = start + count;
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!mInserting && mEnd > mStart && mEnd <= s.length()) {
					applyPen(s, mStart, mEnd);
				}
				if (mOnTextChangeListener != null) {
					// Fires on every change, deletions and setText included, with the whole
					// content re-serialised.
					mOnTextChangeListener.onTextChange(getHtml());
				}
			}
		});
		mReady = true;
	}

	public void setOnTextChangeListener(OnTextChangeListener listener) {
		mOnTextChangeListener = listener;
	}

	public void setPlaceholder(String placeholder) {
		setHint(placeholder);
	}

	public void setEditorHeight(int height) {
		setMinHeight(height);
	}

	/** 编辑内容的 HTML，没有内容时为 "" */
	public String getHtml() {
		Editable text = getText();
		if (text == null || text.length() == 0) {
			return "";
		}
		return Html.toHtml(text);
	}

	/** 加粗：选中文字已全部加粗时取消，否则加粗；没有选中时切换接下来输入的粗体 */
	public void setBold() {
		Editable text = getText();
		int start = getSelectionStart(), end = getSelectionEnd();
		// A selection start of -1 means there is no cursor. Both that and a collapsed cursor
		// toggle the pen instead.
		if (start < 0 || start == end) {
			mPenBold = !mPenBold;
			return;
		}
		if (start > end) {
			int t = start;
			start = end;
			end = t;
		}
		boolean allBold = true;
		// The scan stops at the first character with no bold StyleSpan, so allBold stays true only
		// when every character in [start, end) is bold.
		for (int i = start; i < end && allBold; i++) {
			allBold = false;
			for (StyleSpan span : text.getSpans(i, i + 1, StyleSpan.class)) {
				if (span.getStyle() == Typeface.BOLD) {
					allBold = true;
				}
			}
		}
		// Bold is always cleared from the range first, so unbolding part of a longer run keeps the
		// rest. For example, bolding "abcdef" and then unbolding "cd" leaves "ab" and "ef" bold.
		clearSpans(text, start, end, true);
		if (!allBold) {
			text.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	/** 文字颜色（画笔颜色），不改变整个控件的默认文字色 */
	@Override
	public void setTextColor(int color) {
		if (!mReady) {
			super.setTextColor(color);
			return;
		}
		Editable text = getText();
		// min and max order the ends, because a backwards selection gives a start greater than its
		// end.
		int start = Math.min(getSelectionStart(), getSelectionEnd());
		int end = Math.max(getSelectionStart(), getSelectionEnd());
		if (start < 0 || start == end) {
			mPenColor = color;
			return;
		}
		// Clearing first leaves the range with exactly one colour span.
		clearSpans(text, start, end, false);
		text.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/** 在光标处插入图片，url 作为 <img> 的 src（Html.toHtml 不输出 alt） */
	public void insertImage(final String url, String alt) {
		Editable text = getText();
		// Clamped to 0, so a missing selection (-1) inserts at the start of the text.
		int start = Math.max(Math.min(getSelectionStart(), getSelectionEnd()), 0);
		int end = Math.max(Math.max(getSelectionStart(), getSelectionEnd()), 0);
		// The image takes the text-area width, but at least 200 dp, which applies before layout
		// when getWidth() is 0.
		int width = Math.max(getWidth() - getPaddingLeft() - getPaddingRight(),
				(int) (200 * getResources().getDisplayMetrics().density));
		Drawable placeholder = new ColorDrawable(Color.LTGRAY);
		placeholder.setBounds(0, 0, width, width / 2);
		final ImageSpan span = new ImageSpan(placeholder, url);
		mInserting = true;
		// The replaced range becomes one character, so the span covers exactly [start, start + 1).
		text.replace(start, end, String.valueOf(IMAGE_CHAR));
		text.setSpan(span, start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mInserting = false;
		loadImage(span, url, width);
	}

	/** 后台读图片（本地路径或网址），读到后替换占位图 */
	private void loadImage(final ImageSpan placeholder, final String url, final int width) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					// A string naming an existing file is read from disk, and anything else is
					// opened as a URL. A malformed URL or failed read lands in the catch and
					// leaves the placeholder in place.
					InputStream in = new File(url).exists() ? new FileInputStream(url) : new URL(url).openStream();
					try {
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (bitmap == null || bitmap.getWidth() == 0) {
					return;
				}
				final Drawable drawable = new BitmapDrawable(getResources(), bitmap);
				// The height keeps the aspect ratio: an 800x600 bitmap at width 400 gets bounds
				// 400x300.
				drawable.setBounds(0, 0, width, width * bitmap.getHeight() / bitmap.getWidth());
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						Editable text = getText();
						// The image character may have been deleted meanwhile. getSpanStart then
						// returns -1 and nothing is replaced.
						int start = text.getSpanStart(placeholder);
						if (start >= 0) {
							int end = text.getSpanEnd(placeholder);
							text.removeSpan(placeholder);
							text.setSpan(new ImageSpan(drawable, url), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
				});
			}
		}).start();
	}

	/** 新输入的文字套上当前画笔的粗体和颜色，与紧挨着的同样式合并 */
	private void applyPen(Editable s, int start, int end) {
		if (mPenBold) {
			StyleSpan joined = null;
			// Finds a bold span that ends exactly at the insertion point, so typing right after
			// bold text extends that span instead of adding a new one.
			for (StyleSpan span : s.getSpans(start, start, StyleSpan.class)) {
				if (span.getStyle() == Typeface.BOLD && s.getSpanEnd(span) == start) {
					joined = span;
				}
			}
			setOrJoin(s, joined != null ? joined : new StyleSpan(Typeface.BOLD), start, end);
		}
		if (mPenColor != null) {
			ForegroundColorSpan joined = null;
			for (ForegroundColorSpan span : s.getSpans(start, start, ForegroundColorSpan.class)) {
				if (span.getForegroundColor() == mPenColor && s.getSpanEnd(span) == start) {
					joined = span;
				}
			}
			// Only a new colour span clears older colours in the range, because an extended span
			// already has the pen colour.
			if (joined == null) {
				clearSpans(s, start, end, false);
			}
			setOrJoin(s, joined != null ? joined : new ForegroundColorSpan(mPenColor), start, end);
		}
	}

	private void setOrJoin(Editable s, Object span, int start, int end) {
		int spanStart = s.getSpanStart(span);
		// A span already in the text keeps its start and is stretched to end. A new one, whose
		// start is -1, covers [start, end).
		s.setSpan(span, spanStart >= 0 ? spanStart : start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/** 去掉 [start, end) 内的粗体或颜色，跨出范围的部分保留 */
	private void clearSpans(Editable text, int start, int end, boolean bold) {
		Object[] spans = bold ? text.getSpans(start, end, StyleSpan.class)
				: text.getSpans(start, end, ForegroundColorSpan.class);
		for (Object span : spans) {
			// StyleSpans that are not bold, such as italic, are left untouched.
			if (bold && ((StyleSpan) span).getStyle() != Typeface.BOLD) {
				continue;
			}
			int spanStart = text.getSpanStart(span);
			int spanEnd = text.getSpanEnd(span);
			// Spans that only touch the range at an edge are kept as they are.
			if (spanEnd <= start || spanStart >= end) {
				continue;
			}
			text.removeSpan(span);
			// For a span over 2..10 cleared on 4..6, copies are put back on 2..4 and 6..10.
			if (spanStart < start) {
				text.setSpan(copy(span), spanStart, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (spanEnd > end) {
				text.setSpan(copy(span), end, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}

	/**
	 * Receives only the two span types that clearSpans collects.
	 */
	private Object copy(Object span) {
		return span instanceof StyleSpan ? new StyleSpan(((StyleSpan) span).getStyle())
				: new ForegroundColorSpan(((ForegroundColorSpan) span).getForegroundColor());
	}
}
