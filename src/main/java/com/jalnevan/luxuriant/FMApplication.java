/*
 * Tracks every activity of the process from creation to destruction so that exit() can finish them
 * all, and prepares the environment once at start. onCreate initialises SysEnv, creates the cache
 * and database folders under Constant.ROOT_PATH, then registers itself for activity lifecycle
 * callbacks.
 */
package com.jalnevan.luxuriant;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The application: makes the cache folders and keeps the open screens so that exit() can close
 * them all.
 */
public class FMApplication extends Application implements Application.ActivityLifecycleCallbacks {
	private final List<Activity> mActivities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		com.jalnevan.luxuriant.utils.SysEnv.init(this);
		for (String path : new String[] { Constant.CACHE_DIR_PATH, Constant.CACHE_DIR_PATH_HEADER,
				Constant.CACHE_DIR_PATH_WEB, Constant.DB_DIR_PATH }) {
			// mkdirs returns false when the folder already exists or cannot be made; the result is
			// ignored, so a later start simply finds the folders in place.
			new File(path).mkdirs();
		}
		// Registration comes after the folder setup, so any activity created afterwards lands in
		// mActivities.
		registerActivityLifecycleCallbacks(this);
		new com.huawei.android.pushagent.trsquery.TrsQuery(this).start(); // 推送路由查询
	}

	/** Closes every open screen of the app. */
	public void exit() {
		// Loops over a copy, so the list can change while activities finish without disturbing the
		// loop.
		for (Activity activity : new ArrayList<Activity>(mActivities)) {
			activity.finish();
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		// Added on creation and removed on destruction, so the list holds exactly the activities
		// that have not been destroyed yet.
		mActivities.add(activity);
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		mActivities.remove(activity);
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}
}
