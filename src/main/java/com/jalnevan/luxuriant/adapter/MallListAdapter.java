/*
 * Builds one list row per string in the given list from the toast_view layout, and reuses rows
 * through a holder kept in the view tag. getView sets each row's toast_text view to a fixed
 * literal that is the same for every position.
 */
package com.jalnevan.luxuriant.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.Constant;
import com.jalnevan.luxuriant.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class MallListAdapter extends ArrayAdapter<String> {
	/**
	 * 当前的Activit的引用
	 */
	private ActivityFragmentSupport mActivityFragmentSupport;
	private LayoutInflater inflater;
	private String shopId;

	private BitmapUtils mBitmapUtils;
	/**
	 * The holder is kept in a field and reassigned on every getView call, so it only refers to the
	 * row bound most recently.
	 */
	private MallListAdapter.HodlerView mHodlerView = null;

	public MallListAdapter(ActivityFragmentSupport activityFragment,
			List<String> objects) {
		super(activityFragment, R.layout.toast_view, objects);

		mActivityFragmentSupport = activityFragment;
		inflater = LayoutInflater.from(activityFragment);
		mBitmapUtils = new BitmapUtils(activityFragment,
				Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_iconsmallerror);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconsmall);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when no view is offered for reuse; otherwise the holder saved
		// in its tag is taken back.
		if (convertView == null) {
			mHodlerView = new HodlerView();
			convertView = inflater.inflate(R.layout.toast_view, null);
			mHodlerView.tv_name = (TextView) convertView.findViewById(R.id.toast_text);

			convertView.setTag(mHodlerView);
		} else {
			mHodlerView = (HodlerView) convertView.getTag();
		}
		mHodlerView.tv_name.setText("sss");
		return convertView;
	}

	/**
	 * Only tv_name is assigned when a row is built, and the other holder fields stay null.
	 */
	private class HodlerView {

		TextView tv_num;
		TextView tv_money;

		TextView tv_name;
		ImageView imageView;
	}
}
