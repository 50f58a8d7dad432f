package com.jalnevan.luxuriant;

import android.os.Environment;

/**
 * Folders of the app's caches; FMApplication creates them at start.
 */
public class Constant {
	public static String ROOT_PATH = Environment.getExternalStorageDirectory() + "/luxuriant";
	public static String CACHE_DIR_PATH = ROOT_PATH + "/cache";
	public static String CACHE_DIR_PATH_HEADER = ROOT_PATH + "/header";
	public static String CACHE_DIR_PATH_WEB = ROOT_PATH + "/web";
	public static String DB_DIR_PATH = ROOT_PATH + "/db";
	/** 聊天账号（手机号）的统一密码 */
	public static final String CHAT_PASSWORD = "YOUR_CHAT_PASSWORD";
}
