/*
 * Working replacement for xUtils' HttpRequest (com.lidroid.xutils, not served by any registry):
 * only the method names the app sends with HttpUtils.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod {
		POST
	}
}
