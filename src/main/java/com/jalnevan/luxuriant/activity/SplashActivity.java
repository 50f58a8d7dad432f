/*
 * Runs the splash screen: it starts location, then either shows a skip countdown or reports an app
 * start to the server, and both paths end by opening the guide or main screen. All timing goes
 * through mHandler: message 100 ticks the countdown, 101 picks the next screen from the app_first
 * preference, and 102 finishes. The app_splash flag in the login preferences chooses the path:
 * false runs the countdown, while true sends appStart and moves on one second after any reply.
 * Tapping the skip area opens the main screen at once and removes queued tick and navigation
 * messages.
 */
package com.jalnevan.luxuriant.activity;

import org.json.JSONException;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.model.protocol.SystemProtocol;
import com.jalnevan.luxuriant.utils.LocationUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class SplashActivity extends ActivityFragmentSupport {
	@ViewInject(R.id.ll_time)
	private LinearLayout ll_time;
	@ViewInject(R.id.tv_time)
	private TextView mTvTime;
	// 启动页图片
	@ViewInject(R.id.splash_image)
	private ImageView mImageView;
	// 第一次启动界面
	@ViewInject(R.id.welcome)
	private LinearLayout welcomeLayout;

	/**
	 * This is the countdown's starting value. tick decrements it before showing it, so the text
	 * reads 4 at first, then 3, 2 and 1.
	 */
	private int count = 4;

	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				tick();
				// Message 100 repeats every second until count reaches 0, then 101 fires a second
				// later. Started from startCountdown, navigation happens about 5.1 s in (0.1 + 5 ×
				// 1).
				if (count != 0) {
					mHandler.sendEmptyMessageDelayed(100, 1000);
				} else {
					mHandler.sendEmptyMessageDelayed(101, 1000);
				}
				break;
			case 101:
				Intent _intent = new Intent();
				// A missing app_first counts as false and leads to GuideActivity; only true opens
				// MainActivity.
				boolean isFirst = mSharedPreferences.getBoolean("app_first", false);
				if (!isFirst) {
					_intent.setClass(SplashActivity.this, GuideActivity.class);
				} else {
					_intent.setClass(SplashActivity.this, MainActivity.class);
				}
				startActivity(_intent);
				finishDelayed();
				break;
			case 102:
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate and setContentView, because window features must come
		// before any content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_activity_splash);
		ViewUtils.inject(this);
		// The skip area stays hidden until startCountdown shows it, so it never appears on the
		// appStart path.
		ll_time.setVisibility(View.GONE);

		// 定位
		LocationUtils.start(this);
		
		initWidget();
		initData();
	}

	private void tick() {
		count--;
		// When count reaches 0 the text stays at 1 while message 101 is pending.
		if (count != 0) {
			mTvTime.setText("跳过：" + count);
		}
	}

	private void startCountdown() {
		ll_time.setVisibility(View.VISIBLE);
		mHandler.postDelayed(new Runnable() {
			public void run() {
				mHandler.sendEmptyMessageDelayed(100, 1000);
			}
		}, 100);
	}

	@Override
	public void initData() {
		mTvTime.setText("跳过：" + count);
		// Read from the login preferences, unlike app_first, which handleMessage reads from
		// mSharedPreferences; a missing flag means the countdown runs.
		boolean isSplash = getLoginUserSharedPre().getBoolean("app_splash", false);
		if (!isSplash) {
			startCountdown();
		} else {
			// 发送启动信息
			SystemProtocol mSystemProtocol = new SystemProtocol(this);
			mSystemProtocol.addResponseListener(this);
			mSystemProtocol.appStart();
		}
	}

	@OnClick({ R.id.ll_time })
	public void viewClick(View v) {
		switch (v.getId()) {
		case R.id.ll_time:
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			// Removes queued 101 and 100 messages so they do not run after the skip.
			mHandler.removeMessages(101);
			mHandler.removeMessages(100);
			finishDelayed();
			break;
		}
	}

	/**
	 * The start reply, or its failure, leads on as the countdown does.
	 */
	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
		super.OnMessageResponse(url, jo, status);
		postDelayed(1000);
	}

	@Override
	protected void onDestroy() {
		// A screen left during the countdown opens no guide or main screen afterwards.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Posts a runnable that sends 101 immediately when it runs, so navigation happens time
	 * milliseconds after the call.
	 */
	private void postDelayed(int time) {
		mHandler.postDelayed(new Runnable() {
			public void run() {
				mHandler.sendEmptyMessage(101);
			}
		}, time);
	}
}
