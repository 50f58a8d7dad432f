/*
 * Working replacement for the utility library's HandyTextView (com.benefit.buy.library, not served
 * by any registry): a plain TextView for layouts.
 */
package com.benefit.buy.library.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class HandyTextView extends TextView {

	public HandyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
