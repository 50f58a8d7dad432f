/*
 * Stand-in for the Huawei push host service (not served by any registry): a TRS (push routing)
 * query for this app. start() runs it on the app's QueryThread, which hands a valid result back
 * to handleQueryResult; the stand-in logs it.
 */
package com.huawei.android.pushagent.trsquery;

import android.content.Context;
import android.util.Log;

import com.huawei.android.pushagent.model.TrsResult;

public class TrsQuery {
	final Context context;

	public TrsQuery(Context context) {
		this.context = context;
	}

	public void start() {
		new QueryThread(this, "TrsQuery").start();
	}

	String getQueryParams() {
		return context.getPackageName();
	}

	void handleQueryResult(TrsResult result) {
		Log.i("TrsQuery", getQueryDescription() + " answered " + result);
	}

	String getQueryDescription() {
		return "TrsQuery[" + getQueryParams() + "]";
	}
}
