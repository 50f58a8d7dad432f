/*
 * Working replacement for xUtils' ResponseInfo (com.lidroid.xutils, not served by any registry):
 * the reply HttpUtils hands to onSuccess.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
