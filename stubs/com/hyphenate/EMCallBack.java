/*
 * Stand-in for the Hyphenate chat host service (not served by any registry): the result callback
 * of EMClient calls.
 */
package com.hyphenate;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
