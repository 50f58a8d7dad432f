package com.jalnevan.luxuriant.utils;

import android.content.Context;

/**
 * 像素与 dp 的换算
 */
public class DensityUtil {

	/** 把 px 换算成 dp，四舍五入 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
}
