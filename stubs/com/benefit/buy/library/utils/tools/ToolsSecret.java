/*
 * Working replacement for the utility library's ToolsSecret (com.benefit.buy.library, not served by
 * any registry): the codec of a reply's data when its envelope says encrypt true. This replacement
 * reads it as Base64 of UTF-8 text; the stand-in server sends encrypt false, so it is not used.
 */
package com.benefit.buy.library.utils.tools;

import java.nio.charset.StandardCharsets;

import android.util.Base64;

public class ToolsSecret {

	/** The decoded text, or null when the input is missing or not Base64. */
	public static String decode(String data) {
		if (data == null) {
			return null;
		}
		try {
			return new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
