/*
 * Working replacement for the utility library's ToolsRegex (com.benefit.buy.library, not served by
 * any registry): the pattern checks the forms use.
 */
package com.benefit.buy.library.utils.tools;

import java.util.regex.Pattern;

public class ToolsRegex {
	/** A mainland China mobile number: 11 digits starting with 13-19. */
	private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

	public static boolean isMobileNumber(String text) {
		return text != null && MOBILE.matcher(text).matches();
	}
}
