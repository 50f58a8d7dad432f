/*
 * Pages through a list of image URLs, creating one SiftImageFragment per position with the URL at
 * that index.
 */
package com.jalnevan.luxuriant.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.fragment.SiftImageFragment;

import java.util.ArrayList;

/**
 * 图片浏览：每页一个 SiftImageFragment，显示一张图片地址
 */
public class SiftImagePagerAdapter extends FragmentStatePagerAdapter {
	private final ArrayList<String> mUrls;

	public SiftImagePagerAdapter(ActivityFragmentSupport activity, ArrayList<String> urls) {
		super(activity.getSupportFragmentManager());
		mUrls = urls;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentStatePagerAdapter may destroy pages that are off screen and call getItem again
		// later, so every call builds a new fragment.
		return SiftImageFragment.newInstance(mUrls.get(position));
	}

	@Override
	public int getCount() {
		// The list is read live on each call; any change to it needs notifyDataSetChanged on the
		// adapter.
		return mUrls.size();
	}
}
