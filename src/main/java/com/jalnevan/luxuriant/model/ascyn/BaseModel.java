/*
 * Gives each protocol an AQuery bound to the given context and a list of BusinessResponse
 * listeners. Subclasses send requests through aq and pass each result to OnMessageResponse, which
 * forwards it to every listener in the order they were registered.
 */
package com.jalnevan.luxuriant.model.ascyn;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import android.content.Context;

import com.androidquery.AQuery;
import com.benefit.buy.library.http.query.callback.AjaxStatus;

/**
 * Base of the protocols: holds the request engine and hands each parsed reply to the listeners.
 */
public class BaseModel {
	protected AQuery aq;
	private final List<BusinessResponse> mListeners = new ArrayList<BusinessResponse>();

	public BaseModel(Context context) {
		aq = new AQuery(context);
	}

	public void addResponseListener(BusinessResponse listener) {
		// contains uses equals, so registering the same listener twice still delivers each reply
		// to it only once.
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
		// A JSONException thrown by one listener propagates out of this loop, and the listeners
		// after it do not receive that reply.
		for (BusinessResponse listener : mListeners) {
			listener.OnMessageResponse(url, jo, status);
		}
	}
}
