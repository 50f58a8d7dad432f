/*
 * Shows order images in a grid, loading each ImageEntity's img into its cell through BitmapUtils
 * with loading and failure placeholders. Tapping a cell opens SiftImagesActivity with the whole
 * image list and the tapped image's position as a page number that starts at 1.
 */
package com.jalnevan.luxuriant.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.Constant;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.activity.SiftImagesActivity;
import com.jalnevan.luxuriant.model.entity.ImageEntity;
import com.lidroid.xutils.BitmapUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 我的订单信息 图片展示
 * 
 * 
 */
public class MyHouseGridViewAdapter extends ArrayAdapter<ImageEntity> {

	private final ActivityFragmentSupport mActivityFragmentSupport;// 操作类
	private final LayoutInflater inflater;// view
	private final BitmapUtils mBitmapUtils;// 设置图片类
	/**
	 * Same list as given to super; the whole list is sent on a tap, not only the tapped entry.
	 */
	private final List<ImageEntity> mList;

	private class HodlerView {
		ImageView imageView;
	}

	public MyHouseGridViewAdapter(ActivityFragmentSupport activityFragment, List<ImageEntity> imageList) {
		super(activityFragment, R.layout.item_myhouseimage, imageList);
		mActivityFragmentSupport = activityFragment;
		mList = imageList;
		inflater = LayoutInflater.from(activityFragment);
		mBitmapUtils = new BitmapUtils(activityFragment, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_iconsmallerror);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconsmall);
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HodlerView mHodlerView;
		if (convertView == null) {
			mHodlerView = new HodlerView();
			convertView = inflater.inflate(R.layout.item_myhouseimage, null);
			mHodlerView.imageView = (ImageView) convertView.findViewById(R.id.imageView);
			convertView.setTag(mHodlerView);
		} else {
			mHodlerView = (HodlerView) convertView.getTag();
		}
		ImageEntity mEntity = getItem(position);
		// The click listener is attached again on every bind so a reused cell reports its current
		// position.
		onClickView(convertView, mEntity, position);// 点击事件
		// BitmapUtils fills the image view from img, showing the configured loading image
		// meanwhile and the error image if loading fails.
		mBitmapUtils.display(mHodlerView.imageView, mEntity.getImg());
		return convertView;
	}

	private void onClickView(View convertView, ImageEntity mEntity, final int position) {
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mActivityFragmentSupport, SiftImagesActivity.class);
				// PAGE is the position plus one, so the first image is sent as 1.
				intent.putExtra("PAGE", position+1);
				// The cast needs the list object to implement Serializable at run time (ArrayList
				// does); otherwise the tap throws ClassCastException.
				intent.putExtra("ADIMAGES", (Serializable) mList);
				mActivityFragmentSupport.startActivity(intent);
			}
		});
	}
}
