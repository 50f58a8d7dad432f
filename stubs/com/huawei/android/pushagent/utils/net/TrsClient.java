/*
 * Stand-in for the Huawei push host service (not served by any registry): no routing server is
 * asked; every query is answered with what it asked for, which makes a valid result.
 */
package com.huawei.android.pushagent.utils.net;

import android.content.Context;

import com.huawei.android.pushagent.model.TrsResult;

public class TrsClient {

	public static TrsResult query(Context context, String queryParams) {
		return new TrsResult(context, queryParams);
	}
}
