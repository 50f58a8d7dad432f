/*
 * Shown on first start; the start button records app_first as true in the shared preferences,
 * opens MainActivity and closes the guide.
 */
package com.jalnevan.luxuriant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 引导页: shown on the first start; records app_first and opens the main screen.
 */
public class GuideActivity extends ActivityFragmentSupport {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before any content is set, hence before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		ViewUtils.inject(this);
	}

	@OnClick({ R.id.guide_start })
	public void viewClick(View v) {
		// commit writes synchronously, so the flag is stored before the next screen opens.
		mSharedPreferences.edit().putBoolean("app_first", true).commit();
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
