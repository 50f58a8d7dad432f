package com.jalnevan.luxuriant;

import org.json.JSONException;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.jalnevan.luxuriant.model.ascyn.BusinessResponse;
import com.jalnevan.luxuriant.views.ActivityFragmentView;

/**
 * Base of the app's screens: the page frame, the navigation bar, the stored login and the common
 * helpers.
 */
public class ActivityFragmentSupport extends FragmentActivity implements BusinessResponse {
	/** The one preference file of the app: login data and app flags. */
	public static final String PREFERENCES_NAME = "luxuriant";

	public ActivityFragmentView mActivityFragmentView;
	public SharedPreferences mSharedPreferences;
	public int mScreenWidth;
	protected int mScreenHeight;
	protected Context context;
	protected boolean isBackPressed;

	protected LinearLayout mLeftLinearLayout;
	protected ImageView mLeftImageView;
	protected TextView mLeftTextView;
	protected TextView mCenterTextView;
	protected LinearLayout mRightLinearLayout;
	protected TextView mRightTextView;
	protected ImageView mRightImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		mSharedPreferences = getLoginUserSharedPre();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		mScreenWidth = metrics.widthPixels;
		mScreenHeight = metrics.heightPixels;
		mActivityFragmentView = new ActivityFragmentView(this);
	}

	public void initWidget() {
	}

	public void initData() {
	}

	/** Every reply ends the loading overlay. */
	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
		mActivityFragmentView.viewLoading(View.GONE);
	}

	/** The left part of the bar: back icon and title; a tap goes back. */
	protected void initWithBar() {
		mLeftLinearLayout = (LinearLayout) mActivityFragmentView.findViewById(R.id.bar_left);
		mLeftImageView = (ImageView) mActivityFragmentView.findViewById(R.id.bar_left_img);
		mLeftTextView = (TextView) mActivityFragmentView.findViewById(R.id.bar_left_title);
		mLeftLinearLayout.setVisibility(View.VISIBLE);
		mLeftLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/** The right part of the bar; its text and icon stay hidden until the screen shows them. */
	protected void initWithRightBar() {
		mRightLinearLayout = (LinearLayout) mActivityFragmentView.findViewById(R.id.bar_right);
		mRightTextView = (TextView) mActivityFragmentView.findViewById(R.id.bar_right_title);
		mRightImageView = (ImageView) mActivityFragmentView.findViewById(R.id.bar_right_img);
		mRightLinearLayout.setVisibility(View.VISIBLE);
	}

	protected void initWithCenterBar() {
		mCenterTextView = (TextView) mActivityFragmentView.findViewById(R.id.bar_center_title);
	}

	public SharedPreferences getLoginUserSharedPre() {
		return getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	/** The logged-in user's id, or null when nobody is logged in. */
	public String getLoginUser() {
		return getLoginUserSharedPre().getString("userId", null);
	}

	public String getLoginUserName() {
		return getLoginUserSharedPre().getString("user_name", null);
	}

	/** The phone the user logged in with. */
	public String getLoginUserPhone() {
		return getLoginUserSharedPre().getString("user_login", null);
	}

	public void msg(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/** True with a network; otherwise tells the user. */
	public boolean validateInternet() {
		if (validateInternetmain()) {
			return true;
		}
		msg(getString(R.string.network_error));
		return false;
	}

	/** True with a network, without telling the user. */
	public boolean validateInternetmain() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public void closeInput() {
		View focus = getCurrentFocus();
		if (focus != null) {
			InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/** Closes the screen a second later, so that the reply's message stays readable. */
	public void finishDelayed() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, 1000);
	}

	public void onActivityBackPressed() {
		onBackPressed();
	}

	protected Context getContext() {
		return this;
	}

	protected FMApplication getFMApplication() {
		return (FMApplication) getApplication();
	}
}
