/*
 * Looks up one user ID by number in a JSON object kept in shared preferences under "user_IDS",
 * parsing the getLoginUser() value instead when that key is absent.
 */
package com.jalnevan.luxuriant.utils;

import com.jalnevan.luxuriant.ActivityFragmentSupport;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从保存的用户ID JSON中按编号取出对应的用户ID
 */
public class WhatUser {

	public static String getWhichUserId(ActivityFragmentSupport mActivityFragmentSupport, int whatNumber) {
		String userIDs = mActivityFragmentSupport.mSharedPreferences.getString("user_IDS", mActivityFragmentSupport.getLoginUser());
		String belongUserId = null;
		try {
			JSONObject jsObj = new JSONObject(userIDs);
			// The number becomes the string key, so 2 reads "2"; a missing key or unparsable JSON
			// is caught and null returned.
			belongUserId = (String) jsObj.get(whatNumber + "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return belongUserId;
	}
}
