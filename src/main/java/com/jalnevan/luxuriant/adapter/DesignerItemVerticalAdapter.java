/*
 * Turns TalentInfoEntity records into item_designervertical rows, each showing name, level, avatar
 * and one mode-dependent line. The whatNumber mode picks between the tv_goodat text (mode 1) and
 * an experience line in tv_shanchang (modes 2 and 3). Rows are recycled through a HodlerView
 * stored as each view's tag. Each bind installs a click listener that starts DesignerInfoActivity
 * with the mode as home_code and the entity id as intent_id.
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
import com.jalnevan.luxuriant.utils.SetImageAllLevel;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 垂直分布
 *
 */
public class DesignerItemVerticalAdapter extends ArrayAdapter<TalentInfoEntity>{

	private final LayoutInflater inflater;
	
	/**
	 * Reassigned on each getView call, either to a new holder or to the one read from the row's
	 * tag. Each row keeps its own holder in its tag.
	 */
	private HodlerView mHodlerView = null;
	
	private final BitmapUtils mBitmapUtils;
	
	private final ActivityFragmentSupport mActivityFragmentSupport;
	
	/**
	 * Mode from the caller, used both for the label switch and as the home_code extra.
	 */
	private final int whatNumber;
	
	@SuppressWarnings("deprecation")
	public DesignerItemVerticalAdapter(ActivityFragmentSupport activityFragmentSupport,
								   List<TalentInfoEntity> talents, int num) {
		super(activityFragmentSupport, R.layout.item_designervertical, talents);
		this.mActivityFragmentSupport = activityFragmentSupport;
		inflater = LayoutInflater.from(activityFragmentSupport);
		whatNumber = num;
		// Avatars are cached under Constant.CACHE_DIR_PATH, and icon_user stands in while loading
		// and on failure.
		mBitmapUtils = new BitmapUtils(activityFragmentSupport, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_user);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.icon_user);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			mHodlerView = new HodlerView();
			convertView = inflater.inflate(R.layout.item_designervertical, null);
			mHodlerView.image_user = (CircularImageView) convertView.findViewById(R.id.image_user);
			mHodlerView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			mHodlerView.tv_goodat = (TextView) convertView.findViewById(R.id.tv_goodat);
			mHodlerView.tv_shanchang = (TextView) convertView.findViewById(R.id.tv_shanchang);
			convertView.setTag(mHodlerView);
		}else{
			mHodlerView = (HodlerView) convertView.getTag();
		}
		final TalentInfoEntity mEntity = getItem(position);
		mHodlerView.tv_name.setText(mEntity.getRealName());
		SetImageAllLevel.shopLevelView(mActivityFragmentSupport, convertView, mEntity.getLeve());
		mBitmapUtils.display(mHodlerView.image_user, mEntity.getIcon());
		// Mode 1 writes only tv_goodat. Example: with mode 3 and an age limit of 8, tv_goodat is
		// hidden and tv_shanchang reads "监理年限：8年". Any other mode leaves both views as inflated or
		// recycled.
		switch (whatNumber) {
		case 1:
			mHodlerView.tv_goodat.setText(mEntity.getGood());
			break;
		case 2:
			mHodlerView.tv_goodat.setVisibility(View.GONE);
			mHodlerView.tv_shanchang.setText("工龄："+mEntity.getAgeLimit()+"年");
			break;
		case 3:
			mHodlerView.tv_goodat.setVisibility(View.GONE);
			mHodlerView.tv_shanchang.setText("监理年限："+mEntity.getAgeLimit()+"年");
			break;
		default:
			break;
		}
		// Re-registering on each bind keeps a recycled row's click tied to its current entity.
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
	 * Per-row cache of child views, stored as the row's tag.
	 */
	private class HodlerView{
		CircularImageView image_user;
		TextView tv_name;
		TextView tv_goodat;
		TextView tv_shanchang;
	}
}
