/*
 * Working replacement for the utility library's ToolsJson (com.benefit.buy.library, not served by
 * any registry): Gson that reads and writes only @Expose fields. parseObjecta gives null for a
 * missing or unreadable text; toJson(null) gives null. Whole numbers in untyped values stay whole
 * (a Long, not 5.0).
 */
package com.benefit.buy.library.utils.tools;

import java.lang.reflect.Type;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

public class ToolsJson {
	private static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
			.setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

	public static <T> T parseObjecta(String json, Class<T> type) {
		return parseObjecta(json, (Type) type);
	}

	public static <T> T parseObjecta(String json, Type type) {
		if (json == null || json.trim().length() == 0) {
			return null;
		}
		try {
			return GSON.fromJson(json, type);
		} catch (RuntimeException e) {
			return null;
		}
	}

	public static String toJson(Object value) {
		return value == null ? null : GSON.toJson(value);
	}
}
