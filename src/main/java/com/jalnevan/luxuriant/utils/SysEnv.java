/*
 * Keeps the application Context in a static field for environment lookups. init must run before
 * getVersion, which reads the package info through that Context.
 */
package com.jalnevan.luxuriant.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 运行环境信息，由 FMApplication 启动时交给应用 Context
 */
public class SysEnv {

	private static Context sContext;

	public static void init(Context context) {
		sContext = context.getApplicationContext();
	}

	/** 当前安装包的 versionCode，取不到时为 0 */
	public static int getVersion() {
		try {
			return sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
