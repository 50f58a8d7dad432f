/*
 * Two public entry points look up the pager and indicator either in the activity's own layout or
 * in a header view, then share one private setup. That setup resizes the pager, gives it an
 * ImagePagerAdapter over a single local drawable and attaches the indicator last, after the
 * adapter is set.
 */
package com.jalnevan.luxuriant.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.benefit.buy.library.viewpagerindicator.LinePageIndicator;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.adapter.ImagePagerAdapter;
import com.jalnevan.luxuriant.views.viewpage.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认轮播图：在 view_pager 里显示本地图片 images_icon，宽为屏宽、高为屏宽一半，并绑定 indicator
 */
public class CommonAutoViewpager {

	/** 轮播在页面布局里 */
	public static void setViewpager(Activity activity) {
		setViewpager(activity, (AutoScrollViewPager) activity.findViewById(R.id.view_pager),
				(LinePageIndicator) activity.findViewById(R.id.indicator));
	}

	/** 轮播在列表头部 header 里 */
	public static void setViewpager(Activity activity, View header) {
		setViewpager(activity, (AutoScrollViewPager) header.findViewById(R.id.view_pager),
				(LinePageIndicator) header.findViewById(R.id.indicator));
	}

	private static void setViewpager(Activity activity, AutoScrollViewPager viewPager, LinePageIndicator indicator) {
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		ViewGroup.LayoutParams params = viewPager.getLayoutParams();
		// Without layout params the resize is skipped; with them, a 1080-pixel-wide screen makes
		// the pager 1080 by 540.
		if (params != null) {
			params.width = width;
			params.height = width / 2;
			viewPager.setLayoutParams(params);
		}
		List<Integer> images = new ArrayList<Integer>();
		images.add(R.drawable.images_icon);
		viewPager.setAdapter(new ImagePagerAdapter(activity, images));
		indicator.setViewPager(viewPager);
	}
}
