/*
 * Login screen: puts LoginFragment into common_main and owns the bar. The left side goes back; the
 * right side shows a register label that opens RegisterActivity with opTitle set to the register
 * string and opType set to 1.
 */
package com.jalnevan.luxuriant.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.fragment.user.LoginFragment;

/**
 * 登录页: hosts LoginFragment under this screen's own bar (back, title, and "注册" on the right,
 * which the fragment's hidden bar cannot offer).
 */
public class LoginAndRegActivity extends ActivityFragmentSupport {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.clipToPadding(true);
		// The frame becomes the content before initWidget looks up the bar views inside it.
		setContentView(mActivityFragmentView);
		initWidget();
		// After a recreation, the fragment manager restores LoginFragment by itself. This check
		// keeps a second copy from being added on top.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.common_main, LoginFragment.newInstance(null))
					.commit();
		}
	}

	@Override
	public void initWidget() {
		initWithBar();
		mLeftTextView.setVisibility(View.VISIBLE);
		initWithRightBar();
		mRightTextView.setVisibility(View.VISIBLE);
		mRightTextView.setText(getString(R.string.register));
		// Replaces nothing in the base bar setup; the click listener is added only here, since
		// initWithRightBar sets none.
		mRightLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginAndRegActivity.this, RegisterActivity.class);
				intent.putExtra("opTitle", getString(R.string.register));
				intent.putExtra("opType", 1);
				startActivity(intent);
			}
		});
	}
}
