/*
 * Turns a '#'-separated string of integer counts into a row of up to five level icons. Both
 * shopLevelView overloads scan the counts for the first non-zero entry, choose the icon resource
 * named after that entry's position, and pass it to the matching setShopLevel, which fills that
 * many slots from the left. One overload finds the slots in an Activity, the other under a given
 * View. Each segment up to the first non-zero one must parse as an integer, or Integer.parseInt
 * throws.
 */
package com.jalnevan.luxuriant.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.jalnevan.luxuriant.R;

/**
 * 
 * 设置店铺等级
 * 
 */
public class SetImageAllLevel {

	public static void shopLevelView(Activity mcontext, String level) {
		if (level != null) {
			// The position in the split array picks the icon and the value picks how many slots
			// show it; for example "0#3#0" skips index 0, then at index 1 shows icon_level01 in
			// three slots and stops.
			String[] allLevel = level.split("#");
			for (int i = 0; i < allLevel.length; i++) {
				int everyLevel = Integer.parseInt(allLevel[i]);
				if (everyLevel == 0) {
					// Only the last index of an all-zero string gets here; the fixed icon_level03
					// then goes into the first slot, since setShopLevel treats a count of 0 like
					// 1. With "0#0" this happens at index 1.
					if (i == (allLevel.length - 1)) {
						String icon_userLevel = "icon_level03";
						Drawable levelImage = mcontext.getResources()
								.getDrawable(
										GetImageDrawable.getImage(mcontext,
												icon_userLevel));
						setShopLevel(mcontext, 0, levelImage, everyLevel);
					}

					continue;
				}
				// The index is appended as a plain number, so the name keeps the icon_level0N form
				// only while i is below 10.
				String icon_userLevel = "icon_level0" + i;
				Drawable levelImage = mcontext.getResources().getDrawable(
						GetImageDrawable.getImage(mcontext, icon_userLevel));
				setShopLevel(mcontext, i, levelImage, everyLevel);
				// Stops at the first non-zero entry, so later entries are never parsed or shown.
				break;
			}
		}
	}
	
	public static void shopLevelView(Context context, View view, String level) {
		if (level != null) {
			String[] allLevel = level.split("#");
			for (int i = 0; i < allLevel.length; i++) {
				// Unlike the Activity overload, each segment is trimmed first, so "0# 2" parses
				// here.
				int everyLevel = Integer.parseInt(allLevel[i].trim());
				if (everyLevel == 0) {
					if (i == (allLevel.length - 1)) {
						String icon_userLevel = "icon_level03";
						Drawable levelImage = view.getResources()
								.getDrawable(
										GetImageDrawable.getImage(context,
												icon_userLevel));
						setShopLevel(view, 0, levelImage, everyLevel);
					}

					continue;
				}
				String icon_userLevel = "icon_level0" + i;
				Drawable levelImage = view.getResources().getDrawable(
						GetImageDrawable.getImage(context, icon_userLevel));
				setShopLevel(view, i, levelImage, everyLevel);
				break;
			}
		}
	}

	private static void setShopLevel(Activity mcontext, int i,
			Drawable levelImage, int everyLevel) {
		// Local, so no view (and with it its screen) outlives the call.
		ImageView levelFirst, levelSec, levelTird, levelForth, levelFifth;
		levelFirst = (ImageView) mcontext.findViewById(R.id.shoplevel_first);
		levelSec = (ImageView) mcontext.findViewById(R.id.shoplevel_second);
		levelTird = (ImageView) mcontext.findViewById(R.id.shoplevel_tird);
		levelForth = (ImageView) mcontext.findViewById(R.id.shoplevel_forth);
		levelFifth = (ImageView) mcontext.findViewById(R.id.shoplevel_fifth);

		// Counts outside 0 to 5 match no case and leave every slot untouched; slots beyond the
		// count are not reset, so they keep whatever image they already had.
		switch (everyLevel) {
		case 0:
		case 1:
			levelFirst.setImageDrawable(levelImage);
			break;
		case 2:
			levelFirst.setImageDrawable(levelImage);
			levelSec.setImageDrawable(levelImage);
			break;
		case 3:
			levelFirst.setImageDrawable(levelImage);
			levelSec.setImageDrawable(levelImage);
			levelTird.setImageDrawable(levelImage);
			break;
		case 4:
			levelFirst.setImageDrawable(levelImage);
			levelSec.setImageDrawable(levelImage);
			levelTird.setImageDrawable(levelImage);
			levelForth.setImageDrawable(levelImage);
			break;
		case 5:
			levelFirst.setImageDrawable(levelImage);
			levelSec.setImageDrawable(levelImage);
			levelTird.setImageDrawable(levelImage);
			levelForth.setImageDrawable(levelImage);
			levelFifth.setImageDrawable(levelImage);
			break;
		}
	}
	
	/**
	 * Same slot filling, but the views are looked up under the given view rather than an Activity.
	 * The slots are cleared first, as a recycled list row may still show another talent's level.
	 */
	private static void setShopLevel(View view, int i,
			Drawable levelImage, int everyLevel) {
		ImageView levelFirst, levelSec, levelTird, levelForth, levelFifth;
		levelFirst = (ImageView) view.findViewById(R.id.shoplevel_first);
		levelSec = (ImageView) view.findViewById(R.id.shoplevel_second);
		levelTird = (ImageView) view.findViewById(R.id.shoplevel_tird);
		levelForth = (ImageView) view.findViewById(R.id.shoplevel_forth);
		levelFifth = (ImageView) view.findViewById(R.id.shoplevel_fifth);
		for (ImageView slot : new ImageView[] { levelFirst, levelSec, levelTird, levelForth, levelFifth })
			slot.setImageDrawable(null);

		// Same count-to-slot mapping as the Activity version; case 4 sets its four slots in a
		// different order with the same result.
		switch (everyLevel) {
		case 0:
		case 1:
			levelFirst.setImageDrawable(levelImage);
			break;
		case 2:
			levelFirst.setImageDrawable(levelImage);
			levelSec.setImageDrawable(levelImage);
			break;
		case 3:
			levelFirst.setImageDrawable(levelImage);
			levelSec.setImageDrawable(levelImage);
			levelTird.setImageDrawable(levelImage);
			break;
		case 4:
			levelFirst.setImageDrawable(levelImage);
			levelForth.setImageDrawable(levelImage);
			levelTird.setImageDrawable(levelImage);
			levelSec.setImageDrawable(levelImage);
			break;
		case 5:
			levelFirst.setImageDrawable(levelImage);
			levelSec.setImageDrawable(levelImage);
			levelTird.setImageDrawable(levelImage);
			levelForth.setImageDrawable(levelImage);
			levelFifth.setImageDrawable(levelImage);
			break;
		}
	}
}
