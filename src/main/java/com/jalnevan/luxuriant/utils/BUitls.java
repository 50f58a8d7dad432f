/*
 * Password length check on an EditText that marks the field when it fails.
 */
package com.jalnevan.luxuriant.utils;

import android.text.Html;
import android.widget.EditText;

/**
 * 输入校验
 */
public class BUitls {

	/**
	 * 密码长度不在 6 至 18 之间时提示并返回 true；为空或长度合适时返回 false。
	 */
	public static boolean isNumLength(EditText editText) {
		String str = editText.getText().toString().trim();
		// Empty passes here; after trimming, 5 characters fail and 6 pass.
		if (str.length() == 0 || (str.length() >= 6 && str.length() <= 18)) {
			return false;
		}
		editText.setError(Html.fromHtml("<font color='red'>" + "输入密码长度6至18之间" + "</font>"));
		editText.setFocusable(true);
		editText.requestFocus();
		return true;
	}
}
