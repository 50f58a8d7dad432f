/*
 * Counts down whole seconds on the main looper. startTimer posts one Runnable that reports the
 * remaining count, decrements it and reposts itself a second later until the count reaches 0. Call
 * setNumberTime before startTimer, because the tick reads mTime directly.
 */
package com.jalnevan.luxuriant.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 倒计时：在主线程每秒回调一次剩余秒数，到 0 时回调 stopHandler
 */
public class NumberTimeUtils {

	public interface OnTimeCallBack {
		/** 剩余秒数 */
		void runHandler(int time);

		/** 倒计时结束 */
		void stopHandler();
	}

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnTimeCallBack mCallBack;
	private int mTime;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			// With time 3 the callback sees 3, 2, 1, and then stopHandler on the fourth tick. A
			// start value of 0 or less goes straight to stopHandler.
			if (mTime > 0) {
				if (mCallBack != null) {
					mCallBack.runHandler(mTime);
				}
				mTime--;
				mHandler.postDelayed(this, 1000);
			} else if (mCallBack != null) {
				mCallBack.stopHandler();
			}
		}
	};

	public void setOnTimeCallBack(OnTimeCallBack callBack) {
		mCallBack = callBack;
	}

	public void setNumberTime(int time) {
		mTime = time;
	}

	public void startTimer() {
		// Removing first keeps a restart from running two tick chains at once.
		mHandler.removeCallbacks(mTick);
		mHandler.post(mTick);
	}

	/** 停止计时，不再回调 */
	public void stopTimer() {
		mHandler.removeCallbacks(mTick);
	}
}
