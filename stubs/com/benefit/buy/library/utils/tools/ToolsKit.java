/*
 * Working replacement for the utility library's ToolsKit (com.benefit.buy.library, not served by
 * any registry): emptiness checks and price text.
 */
package com.benefit.buy.library.utils.tools;

import java.util.Collection;
import java.util.Locale;

public class ToolsKit {

	/** True for null, an empty string (not trimmed: "  " is not empty) and an empty collection. */
	public static boolean isEmpty(Object value) {
		if (value instanceof Collection) {
			return ((Collection<?>) value).isEmpty();
		}
		return value == null || ((CharSequence) value).length() == 0;
	}

	/** A price with two decimals, e.g. 12.5 gives "12.50". */
	public static String stringPrice(double price) {
		return String.format(Locale.US, "%.2f", price);
	}
}
