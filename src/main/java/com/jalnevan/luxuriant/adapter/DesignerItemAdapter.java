/*
 * Turns a list of TalentInfoEntity records into rows of the item_designer layout for an
 * AdapterView. The whatNumber mode, fixed at construction, picks which count and experience labels
 * each row shows. getView inflates a row only when none is recycled and caches its child views in
 * a HodlerView tag. It then fills in the name, level, avatar and mode-specific text. Every bind
 * also installs a click listener that opens DesignerInfoActivity with the mode and the row's
 * entity id.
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
 * 设计师 大项目 适配器
 *
 */
public class DesignerItemAdapter extends ArrayAdapter<TalentInfoEntity>{

	private final LayoutInflater inflater;
	
	/**
	 * Loads avatars into image_user and caches them under Constant.CACHE_DIR_PATH, showing
	 * icon_user both while a load runs and after it fails.
	 */
	private final BitmapUtils mBitmapUtils;
	
	private final ActivityFragmentSupport mActivityFragmentSupport;
	
	/**
	 * Mode passed in by the caller: 1, 2 and 3 each pick a label set in getView, while any other
	 * value writes none of tv_info, tv_goodat or tv_shanchang. It is also sent as the home_code
	 * extra on click.
	 */
	private final int whatNumber;
	
	@SuppressWarnings("deprecation")
	public DesignerItemAdapter(ActivityFragmentSupport activityFragmentSupport,
								   List<TalentInfoEntity> talents, int num) {
		super(activityFragmentSupport, R.layout.item_designer, talents);
		this.mActivityFragmentSupport = activityFragmentSupport;
		inflater = LayoutInflater.from(activityFragmentSupport);
		whatNumber = num;
		mBitmapUtils = new BitmapUtils(activityFragmentSupport, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_user);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.icon_user);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HodlerView mHodlerView;
		if(convertView == null){
			mHodlerView = new HodlerView();
			convertView = inflater.inflate(R.layout.item_designer, null);
			mHodlerView.image_user = (CircularImageView) convertView.findViewById(R.id.image_user);
			mHodlerView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			mHodlerView.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
			mHodlerView.tv_goodat = (TextView) convertView.findViewById(R.id.tv_goodat);
			mHodlerView.tv_shanchang = (TextView) convertView.findViewById(R.id.tv_shanchang);
			convertView.setTag(mHodlerView);
		}else{
			mHodlerView = (HodlerView) convertView.getTag();
		}
		final TalentInfoEntity mEntity = getItem(position);
		mHodlerView.tv_name.setText(mEntity.getRealName());
		// The level display is bound through the whole row view passed to
		// SetImageAllLevel.shopLevelView, not through the holder.
		SetImageAllLevel.shopLevelView(mActivityFragmentSupport, convertView, mEntity.getLeve());
		mBitmapUtils.display(mHodlerView.image_user, mEntity.getIcon());
		// Example: with whatNumber 2 and a work count of 5, tv_info reads "5个工程", tv_goodat is
		// hidden and tv_shanchang shows the age limit followed by 年.
		switch (whatNumber) {
		case 1:
			mHodlerView.tv_info.setText(mEntity.getWorkCount() + "个作品");
			mHodlerView.tv_goodat.setText(mEntity.getGood());
			break;
		case 2:
			mHodlerView.tv_info.setText(mEntity.getWorkCount() + "个工程");
			mHodlerView.tv_goodat.setVisibility(View.GONE);
			mHodlerView.tv_shanchang.setText("工龄："+mEntity.getAgeLimit()+"年");
			break;
		case 3:
			mHodlerView.tv_info.setText(mEntity.getWorkCount() + "个工程");
			mHodlerView.tv_goodat.setVisibility(View.GONE);
			mHodlerView.tv_shanchang.setText("监理年限："+mEntity.getAgeLimit()+"年");
			break;

		default:
			break;
		}
		// The listener is replaced on every bind, so a recycled row opens the entity it now shows.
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
	 * Caches a row's child views so the findViewById lookups run only when the row is first
	 * inflated.
	 */
	private class HodlerView{
		CircularImageView image_user;
		TextView tv_name;
		TextView tv_info;
		TextView tv_goodat;
		TextView tv_shanchang;
	}
}
