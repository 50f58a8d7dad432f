/*
 * Working replacement for xUtils' HttpException (com.lidroid.xutils, not served by any registry):
 * why an HttpUtils request failed (an HTTP status other than 2xx, or no reply at all).
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
