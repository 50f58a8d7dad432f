/*
 * Stand-in for the Baidu location host service (not served by any registry): receives the fixes
 * of a LocationClient.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
