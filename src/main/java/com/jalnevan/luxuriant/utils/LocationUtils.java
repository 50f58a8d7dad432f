/*
 * Keeps the device's last reported location in static fields and can copy the city name onto one
 * TagView. start builds a Baidu LocationClient in battery-saving mode with address lookup, and its
 * listener overwrites the address, coordinates, city code and city on every fix. setTagView swaps
 * the view and restarts the client, and clearTagView drops the view. The getters return whatever
 * the last fix or setter left.
 */
package com.jalnevan.luxuriant.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.jalnevan.luxuriant.views.tagview.TagView;

public class LocationUtils {

    /**
     * These fields are null or zero until the first fix arrives, except cityCode, which starts as
     * "146".
     */
    private static String city;
    private static double lat;
    private static double lng;
    private static String cityCode = "146";
    private static String address;

    private static TagView mTagView;
    private static LocationClient client;

    //定位
    public static void start(final Context mContext){
        // The client is built from the application context rather than the passed screen, and each
        // call replaces the previous client reference.
        client = new LocationClient(mContext.getApplicationContext());
        LocationClientOption option=new LocationClientOption();
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系，如果配合百度地图使用，建议设置为bd09ll;
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);//可选，设置定位模式，默认高精度
        client.setLocOption(option);
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Every fix overwrites all five fields with what that fix carries, so values set
                // through setCity or setCityCode last only until the next fix.
                address = bdLocation.getAddrStr();
                //获得当前经纬度
                lat = bdLocation.getLatitude();
                lng = bdLocation.getLongitude();
                //获得当前所在城市城市
                cityCode = bdLocation.getCityCode();
                city = bdLocation.getCity();
                // The view is updated only when one is set and the city is non-empty, so a fix
                // without a city leaves the view's text unchanged.
                if (mTagView != null && !ToolsKit.isEmpty(city)){
                    mTagView.setText(city);
                }
            }
        });
        client.start();
    }


    /**
     * Restarts locating so the newly set view gets the city from the next fix. start must have
     * run first so that client exists.
     */
    public static void setTagView(Context mContext, TagView mTagView){
        LocationUtils.mTagView = mTagView;
        client.stop();
        start(mContext);
    }

    /**
     * Lets go of the tag view when its screen closes, so no later fix reaches a closed screen.
     */
    public static void clearTagView(TagView mTagView) {
        if (LocationUtils.mTagView == mTagView) {
            LocationUtils.mTagView = null;
        }
    }

    public static String getCity() {
        return city;
    }

    public static double getLat() {
        return lat;
    }

    public static double getLng() {
        return lng;
    }

    public static String getCityCode() {
        return cityCode;
    }

    public static String getAddress() {
        return address;
    }

    public static void setCity(String city) {
        LocationUtils.city = city;
    }

    public static void setCityCode(String cityCode) {
        LocationUtils.cityCode = cityCode;
    }
}
