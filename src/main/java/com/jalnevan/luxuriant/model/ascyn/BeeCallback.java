package com.jalnevan.luxuriant.model.ascyn;

import com.androidquery.callback.AjaxCallback;
import com.benefit.buy.library.http.query.callback.AjaxStatus;

/**
 * A request of a protocol: url, reply type and params (null for a GET, a map for a form POST).
 * The reply, or null on failure, reaches {@link #callback(String, Object, AjaxStatus)} on the
 * main thread with the url it was sent to.
 */
public class BeeCallback<T> extends AjaxCallback<T> {

	@Override
	public final void callback(String url, T object, com.androidquery.callback.AjaxStatus status) {
		callback(url, object, new AjaxStatus(status.getCode(), status.getMessage(), status.getError()));
	}

	public void callback(String url, T object, AjaxStatus status) {
	}
}
