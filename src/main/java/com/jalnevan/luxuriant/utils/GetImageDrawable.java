/*
 * Looks up a drawable resource id in the app's own package by its name, falling back to a fixed
 * default icon.
 */
package com.jalnevan.luxuriant.utils;

import android.content.Context;
import android.content.res.Resources;

import com.jalnevan.luxuriant.R;

/**
 * 通过字符串获取图片id
 */

public class GetImageDrawable {
    /**
     * 通过图片的名称（String）获取图片id  目前使用 resources.getIdentifier() 方法
     *
     * @param context 上下文对象
     * @param pic     图标字符串
     * @return
     */
    public static int getImage(Context context, String pic) {
        // The default survives only for a null or blank name or a caught exception; a name with no
        // matching drawable makes getIdentifier return 0 instead.
        int drawable = R.drawable.icon_userlevel03;
        if (pic != null && !pic.trim().equals("")) {
            try {
                Resources resources = context.getResources();
                drawable = resources.getIdentifier(new StringBuilder(
                        String.valueOf(context.getPackageName())).append(":drawable/").append(pic).toString(), null, null);
            } catch (SecurityException ignored) {
            } catch (IllegalArgumentException ignored) {
            }
        }
        return drawable;
    }
}
