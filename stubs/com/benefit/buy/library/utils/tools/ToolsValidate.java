/*
 * Working replacement for the utility library's ToolsValidate (com.benefit.buy.library, not served
 * by any registry): form field checks that put their message on the field as its error.
 */
package com.benefit.buy.library.utils.tools;

import android.widget.EditText;

public class ToolsValidate {

	/** True (and the error "请输入<label>") when the field holds nothing but blanks. */
	public static boolean isEmpty(EditText editText, String label) {
		if (text(editText).length() == 0) {
			showError(editText, "请输入" + label);
			return true;
		}
		return false;
	}

	/** True (and the error "<label>不一致" on the second field) when the two texts DIFFER. */
	public static boolean isEquals(EditText first, EditText second, String label) {
		if (!text(first).equals(text(second))) {
			showError(second, label + "不一致");
			return true;
		}
		return false;
	}

	/** True for a valid mobile number; otherwise false and the error "请输入正确的手机号". */
	public static boolean isMobileNumber(EditText editText) {
		if (ToolsRegex.isMobileNumber(text(editText))) {
			return true;
		}
		showError(editText, "请输入正确的手机号");
		return false;
	}

	private static String text(EditText editText) {
		return editText.getText().toString().trim();
	}

	private static void showError(EditText editText, String message) {
		editText.requestFocus();
		editText.setError(message);
	}
}
