/*
 * Working replacement for the utility library's request status (com.benefit.buy.library, which no
 * registry serves): the outcome of one request as the request engine reports it.
 */
package com.benefit.buy.library.http.query.callback;

public class AjaxStatus {
	private final int code;
	private final String message;
	private final String error;

	public AjaxStatus(int code, String message, String error) {
		this.code = code;
		this.message = message;
		this.error = error;
	}
}
