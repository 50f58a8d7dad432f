/*
 * Only afterTextChanged does work; the other two callbacks are empty, and the minimum length
 * appears only in the error text and is never enforced.
 */
package com.jalnevan.luxuriant.utils;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 密码输入框监听：超过最大长度时删掉多出的字并提示长度范围
 */
public class EditChangedListener implements TextWatcher {

	private final int charMaxNum = 18;// 最大字符限制
	/**
	 * Shown in the message only; with the default 0 the text reads 0至18.
	 */
	private int charMinNum = 0;// 最小字符限制（用于提示）
	private final EditText mEditText;

	public EditChangedListener(EditText et) {
		mEditText = et;
	}

	// 最小长度
	public void setCharMinNum(int charMinNum) {
		this.charMinNum = charMinNum;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		int over = s.length() - charMaxNum;
		if (over > 0) {
			mEditText.setError(Html.fromHtml("<font color='red'>" + "输入密码长度" + charMinNum + "至" + charMaxNum
					+ "之间" + "</font>"));
			mEditText.setFocusable(true);
			mEditText.requestFocus();
			// 删除光标前刚输入的多余字符
			int editEnd = mEditText.getSelectionEnd();
			// If fewer than over characters sit before the cursor, the tail is cut instead; e.g.
			// 20 characters with the cursor at 20 deletes 18 to 20.
			int end = editEnd >= over ? editEnd : s.length();
			s.delete(end - over, end);
		}
	}
}
