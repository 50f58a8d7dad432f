package com.jalnevan.luxuriant.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.Constant;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.activity.DesignerSearchActivity;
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
	 * This is overwritten on every getView call and points at the holder of the row being bound.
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
		if(convertView == null){
			mHodlerView = new HodlerView();
			convertView = inflater.inflate(R.layout.item_signaltextview, null);
			mHodlerView.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
			convertView.setTag(mHodlerView);
		}else{
			mHodlerView = (HodlerView) convertView.getTag();
		}
		mHodlerView.tv_info.setText(getItem(position).getName());
		// The listener is rebound on each call so a recycled row reports the style it currently
		// shows.
		onClickView(convertView, getItem(position));
		return convertView;
	}
	
	private void onClickView(View convertView,final HouseStyleEntity houseStyleEntity) {
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click casts the owning activity to DesignerSearchActivity. This adapter
				// therefore only works when built with that activity, and any other
				// ActivityFragmentSupport throws ClassCastException on the first click.
				DesignerSearchActivity mActivity = (DesignerSearchActivity) mActivityFragmentSupport;
				// Only the style name is handed back, not the entity itself.
				mActivity.setData(houseStyleEntity.getName());
			}
		});
	}

	private class HodlerView{
		TextView tv_info;
	}
}
