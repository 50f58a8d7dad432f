/*
 * Binds each HouseItemEntity to a row of item_popselect that shows the user name, a masked phone
 * number and the address, and marks one row as selected. Callers pick the row with setSelectItem,
 * and getView compares each position against that value to choose a blue or gray circle frame for
 * the select marker. Rows reuse a view holder kept in the view's tag.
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
import com.jalnevan.luxuriant.model.entity.HouseItemEntity;
import com.jalnevan.luxuriant.utils.MobileInVisible;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 
 * @Description: 选择推送人列表
 */
public class PopSelectAdapter extends ArrayAdapter<HouseItemEntity> {

	private final BitmapUtils mBitmapUtils;
	private final LayoutInflater inflater;
	private final ActivityFragmentSupport mActivityFragmentSupport;

	public PopSelectAdapter(ActivityFragmentSupport activityFragment,
			List<HouseItemEntity> mHouseList) {
		super(activityFragment, R.layout.item_popselect, mHouseList);
		mActivityFragmentSupport = activityFragment;
		this.inflater = LayoutInflater.from(activityFragment);

		mBitmapUtils = new BitmapUtils(activityFragment, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_iconsmallerror);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconsmall);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HodlerView mHodlerView = null;
		// A fresh row is inflated and its child views are looked up once. A recycled convertView
		// already carries its holder in its tag, so the findViewById calls are skipped.
		if (convertView == null) {
			mHodlerView = new HodlerView();
			convertView = inflater.inflate(R.layout.item_popselect, null);
			mHodlerView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			mHodlerView.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			mHodlerView.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			mHodlerView.tv_select = (TextView) convertView.findViewById(R.id.tv_select);
			convertView.setTag(mHodlerView);
		} else {
			mHodlerView = (HodlerView) convertView.getTag();
		}

		mHodlerView.tv_name.setText(getItem(position).getUserName());
		mHodlerView.tv_phone.setText(MobileInVisible.maskPhone(getItem(position).getPhone()));
		mHodlerView.tv_address.setText(getItem(position).getAddress());
		
		// Both branches set a background, so a recycled row that was selected before loses its
		// blue frame when it is bound to another position.
		if(position == selectItem){
			mHodlerView.tv_select.setBackgroundDrawable(mActivityFragmentSupport.getResources().getDrawable(R.drawable.btn_bluecircleframe));
		}else{
			mHodlerView.tv_select.setBackgroundDrawable(mActivityFragmentSupport.getResources().getDrawable(R.drawable.btn_graycircleframe));
		}
		
		onClickView(mHodlerView);
		return convertView;
	}

	private class HodlerView {

		TextView tv_name;
		TextView tv_phone;
		TextView tv_address;
		TextView tv_select;
	}

	private void onClickView(HodlerView mHodlerView) {
	}
	
	/**
	 * The default of -1 matches no position, so no row shows as selected at first. A new value
	 * only appears when rows are next bound through getView.
	 */
	private int selectItem = -1;
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

}
