/*
 * Working replacement for xUtils' RequestParams (com.lidroid.xutils, not served by any registry):
 * the text fields and files of a multipart body, in the order they were added.
 */
package com.lidroid.xutils.http;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RequestParams {
	private final List<Map.Entry<String, Object>> mBodyParams = new ArrayList<Map.Entry<String, Object>>();

	public void addBodyParameter(String name, String value) {
		mBodyParams.add(new AbstractMap.SimpleEntry<String, Object>(name, value));
	}

	public void addBodyParameter(String name, File file) {
		mBodyParams.add(new AbstractMap.SimpleEntry<String, Object>(name, file));
	}

	/** The parts, each a String or a File value. */
	public List<Map.Entry<String, Object>> getBodyParams() {
		return mBodyParams;
	}
}
