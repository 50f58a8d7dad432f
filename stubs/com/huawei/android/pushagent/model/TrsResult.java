/*
 * Stand-in for the Huawei push host service (not served by any registry): the answer of a TRS
 * (push routing) query. A result made from the context alone holds no answer and is not valid.
 */
package com.huawei.android.pushagent.model;

import android.content.Context;

public class TrsResult {
	private final String mAnswer;

	public TrsResult(Context context) {
		this(context, null);
	}

	public TrsResult(Context context, String answer) {
		mAnswer = answer;
	}

	public boolean isValid() {
		return mAnswer != null && mAnswer.length() > 0;
	}

	@Override
	public String toString() {
		return "TrsResult[" + mAnswer + "]";
	}
}
