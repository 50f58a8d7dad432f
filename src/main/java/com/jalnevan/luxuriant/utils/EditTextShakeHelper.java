/*
 * Builds one shake animation up front and replays it on any EditText passed to shake.
 */
package com.jalnevan.luxuriant.utils;

import android.content.Context;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

/**
 * 输入框左右抖动，提示输入有误
 */
public class EditTextShakeHelper {

	private final TranslateAnimation mShakeAnimation;

	public EditTextShakeHelper(Context context) {
		// 左右各抖 10dp，0.5 秒内来回 5 次
		float offset = 10 * context.getResources().getDisplayMetrics().density;
		// The offset is in pixels scaled by density, so at density 3 the field moves 30 pixels
		// each way.
		mShakeAnimation = new TranslateAnimation(0, offset, 0, 0);
		mShakeAnimation.setDuration(500);
		mShakeAnimation.setInterpolator(new CycleInterpolator(5));
	}

	public void shake(EditText editText) {
		editText.startAnimation(mShakeAnimation);
	}
}
