/*
 * Blends two color resources channel by channel.
 */
package com.jalnevan.luxuriant.utils;

import android.content.Context;

/**
 * 颜色渐变计算
 */
public class ColorUtil {

	/**
	 * 按比例在两个颜色资源之间取色，A、R、G、B 各自线性插值。fraction 为 0 得起始色，为 1 得结束色。
	 */
	public static int getNewColorByStartEndColor(Context context, float fraction, int startColorRes, int endColorRes) {
		int start = context.getResources().getColor(startColorRes);
		int end = context.getResources().getColor(endColorRes);
		// An unsigned shift keeps alpha in 0 to 255 even when the top bit is set, where a signed
		// shift would give a negative value.
		int a = mix(start >>> 24, end >>> 24, fraction);
		int r = mix((start >> 16) & 0xff, (end >> 16) & 0xff, fraction);
		int g = mix((start >> 8) & 0xff, (end >> 8) & 0xff, fraction);
		int b = mix(start & 0xff, end & 0xff, fraction);
		return (a << 24) | (r << 16) | (g << 8) | b;
	}

	private static int mix(int start, int end, float fraction) {
		// Truncates toward zero: mixing 0 and 255 at 0.5 gives 127, not 128.
		return (int) (start + (end - start) * fraction);
	}
}
