/*
 * Shows TalentInfoEntity records as simple item_circleimage rows holding only a name and a
 * circular avatar. The row views are cached in a HodlerView tag for recycling. Tapping a row opens
 * DesignerInfoActivity with whatNumber as home_code and the entity id as intent_id.
 */
package com.jalnevan.luxuriant.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.benefit.buy.library.views.CircularImageView;
import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.Constant;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.activity.DesignerInfoActivity;
import com.jalnevan.luxuriant.model.entity.TalentInfoEntity;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 查找按照设计师
 *
 */
public class DesignerSearchDesignerAdapter extends ArrayAdapter<TalentInfoEntity>{

	private final LayoutInflater inflater;
	
	private final BitmapUtils mBitmapUtils;
	
	private HodlerView mHodlerView = null;
	
	private final ActivityFragmentSupport mActivityFragmentSupport;
	
	/**
	 * Has no effect on what a row displays; it is only forwarded in the click intent.
	 */
	private final int whatNumber;
	
	
	public DesignerSearchDesignerAdapter(ActivityFragmentSupport activityFragmentSupport,
								   List<TalentInfoEntity> mHotItemList, int num) {
		super(activityFragmentSupport, R.layout.item_circleimage, mHotItemList);
		this.mActivityFragmentSupport = activityFragmentSupport;
		whatNumber = num;
		inflater = LayoutInflater.from(activityFragmentSupport);
		// Avatars go through a BitmapUtils cache at Constant.CACHE_DIR_PATH, with icon_user as the
		// loading and failure placeholder.
		mBitmapUtils = new BitmapUtils(activityFragmentSupport, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_user);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.icon_user);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			mHodlerView = new HodlerView();
			convertView = inflater.inflate(R.layout.item_circleimage, null);
			mHodlerView.image_user = (CircularImageView) convertView.findViewById(R.id.image_user);
			mHodlerView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(mHodlerView);
		}else{
			// Recycled rows reuse the holder stored in their tag instead of looking up the views
			// again.
			mHodlerView = (HodlerView) convertView.getTag();
		}
		TalentInfoEntity mEntity = getItem(position);
		mHodlerView.tv_name.setText(mEntity.getRealName());
		mBitmapUtils.display(mHodlerView.image_user, mEntity.getIcon());
		// Binding a fresh listener each time means a recycled row opens the designer it currently
		// shows.
		onClickView(convertView, mEntity);
		return convertView;
	}
	
	private void onClickView(View convertView,final TalentInfoEntity mEntity) {
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("home_code", whatNumber);
				intent.setClass(mActivityFragmentSupport, DesignerInfoActivity.class);
				intent.putExtra("intent_id", mEntity.getId());
				mActivityFragmentSupport.startActivity(intent);
			}
		});
	}

	/**
	 * Holds the two views that getView writes for each row.
	 */
	private class HodlerView{
		CircularImageView image_user;
		TextView tv_name;
	}
}
