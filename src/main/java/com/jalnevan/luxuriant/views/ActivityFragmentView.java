package com.jalnevan.luxuriant.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jalnevan.luxuriant.R;

/**
 * The frame of every screen: a navigation bar over a content area that holds the main view, the
 * empty (no data, no network) view and the loading overlay.
 */
public class ActivityFragmentView extends RelativeLayout {
	private final View mNavigationBar;
	private final View mContent;
	private final ViewGroup mMain;
	private final ViewGroup mEmpty;
	private final View mLoading;

	public ActivityFragmentView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.common_activity_fragment_view, this, true);
		mNavigationBar = findViewById(R.id.common_navigation_bar);
		mContent = findViewById(R.id.common_activity_frament);
		mMain = (ViewGroup) findViewById(R.id.common_main);
		mEmpty = (ViewGroup) findViewById(R.id.common_empty);
		mLoading = findViewById(R.id.common_loading);
	}

	/** Inflates the page content. */
	public void viewMain(int layoutRes) {
		mMain.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutRes, mMain, true);
	}

	/** Inflates the view shown when there is nothing to show. */
	public void viewEmpty(int layoutRes) {
		mEmpty.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutRes, mEmpty, true);
	}

	/** Shows the main view and hides the empty one. */
	public void viewEmptyGone() {
		mEmpty.setVisibility(View.GONE);
		mMain.setVisibility(View.VISIBLE);
	}

	/** Shows the empty view in place of the main one. */
	public void viewMainGone() {
		mMain.setVisibility(View.GONE);
		mEmpty.setVisibility(View.VISIBLE);
	}

	public void viewLoading(int visibility) {
		mLoading.setVisibility(visibility);
	}

	/** true lays the content out below the navigation bar, false lets it run under the bar. */
	public void clipToPadding(boolean below) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContent.getLayoutParams();
		if (below) {
			params.addRule(RelativeLayout.BELOW, R.id.common_navigation_bar);
		} else {
			params.removeRule(RelativeLayout.BELOW);
		}
		mContent.setLayoutParams(params);
	}

	public View getNavitionBarView() {
		return mNavigationBar;
	}
}
