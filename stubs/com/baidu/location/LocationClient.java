/*
 * Stand-in for the Baidu location host service (not served by any registry). No positioning is
 * done: start() reads the fix from the system property luxuriant.location and hands it to the
 * registered listeners on the main thread; without the property no fix comes.
 *
 * Format of luxuriant.location: latitude,longitude,cityCode,city,address
 * e.g. -Dluxuriant.location=31.2304,121.4737,289,上海市,上海市黄浦区人民大道
 * (the address may contain commas; it is only reported when the option asks for an address).
 */
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
	private final Handler mMain = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption = new LocationClientOption();
	private boolean mStarted;

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void start() {
		mStarted = true;
		String setting = System.getProperty("luxuriant.location");
		if (setting == null || setting.trim().length() == 0) {
			return;
		}
		String[] parts = setting.split(",", 5);
		if (parts.length < 4) {
			return;
		}
		final BDLocation location;
		try {
			location = new BDLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()),
					parts[2].trim(), parts[3].trim(),
					mOption.isNeedAddress && parts.length == 5 ? parts[4].trim() : null);
		} catch (NumberFormatException e) {
			return;
		}
		mMain.post(new Runnable() {
			@Override
			public void run() {
				if (mStarted) {
					for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
						listener.onReceiveLocation(location);
					}
				}
			}
		});
	}

	public void stop() {
		mStarted = false;
	}
}
