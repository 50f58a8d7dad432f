/*
 * Shows each HouseStyleEntity's name in the single TextView of an item_signaltextview row. A
 * HodlerView kept as the row tag lets recycled rows skip the view lookup. getView sets no click
 * listener.
 */
package com.jalnevan.luxuriant.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.Constant;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.model.entity.HouseStyleEntity;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 查找按照风格
 *
 */
public class DesignerSearchStyleAdapter extends ArrayAdapter<HouseStyleEntity>{

	private final LayoutInflater inflater;
	
	private final BitmapUtils mBitmapUtils;
	
	/**
	 * Overwritten on each getView call; each row's own holder is kept in its tag.
	 */
	private HodlerView mHodlerView = null;
	
	private final ActivityFragmentSupport mActivityFragmentSupport;
	
	
	public DesignerSearchStyleAdapter(ActivityFragmentSupport activityFragmentSupport,
							 List<HouseStyleEntity> mHouseStyleList) {
		super(activityFragmentSupport, R.layout.item_signaltextview,mHouseStyleList);
		this.mActivityFragmentSupport = activityFragmentSupport;
		inflater = LayoutInflater.from(activityFragmentSupport);
		mBitmapUtils = new BitmapUtils(activityFragmentSupport, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_iconsmallerror);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconsmall);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a missing convertView triggers inflation, so rows handed back by the list are
		// refilled in place.
		if(convertView == null){
			mHodlerView = new HodlerView();
			convertView = inflater.inflate(R.layout.item_signaltextview, null);
			mHodlerView.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
			convertView.setTag(mHodlerView);
		}else{
			mHodlerView = (HodlerView) convertView.getTag();
		}
		// The name is read from getItem(position) on every bind, so a reused row always shows the
		// style at its current position.
		mHodlerView.tv_info.setText(getItem(position).getName());
		// A tap is handled by DesignerSearchActivity's OnItemClickListener only.
		return convertView;
	}

	private class HodlerView{
		TextView tv_info;
	}
}
