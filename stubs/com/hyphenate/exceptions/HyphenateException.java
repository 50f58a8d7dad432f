/*
 * Stand-in for the Hyphenate chat host service (not served by any registry): a failed chat call.
 */
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
	private static final long serialVersionUID = 1L;

	public HyphenateException(String message) {
		super(message);
	}
}
