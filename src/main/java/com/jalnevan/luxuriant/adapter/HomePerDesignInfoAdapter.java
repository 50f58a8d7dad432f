/*
 * Lists DesignerInfoEntity key/content pairs as item_designerinfo rows, with the key as the label
 * and the content as the value. A row whose key is "电话" and whose content is not empty shows the
 * number masked and reveals a tv_call button. Tapping that button opens CallUserDialog with the
 * unmasked content read from the list. Row views are recycled through a HodlerView tag.
 */
package com.jalnevan.luxuriant.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.benefit.buy.library.utils.tools.ToolsKit;
import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.Constant;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.model.entity.DesignerInfoEntity;
import com.jalnevan.luxuriant.utils.MobileInVisible;
import com.jalnevan.luxuriant.views.popwindow.CallUserDialog;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 设计师基本信息
 *
 */
public class HomePerDesignInfoAdapter extends ArrayAdapter<DesignerInfoEntity>{

	private final LayoutInflater inflater;
	
	private final BitmapUtils mBitmapUtils;
	
	/**
	 * Serves both as the Context for inflation and image loading and as the owner of the call
	 * dialog.
	 */
	private final ActivityFragmentSupport mActivityFragmentSupport;
	
	@SuppressWarnings("deprecation")
	public HomePerDesignInfoAdapter(ActivityFragmentSupport activityFragment,
			List<DesignerInfoEntity> mDesignerInfoList) {
		super(activityFragment, R.layout.item_designerinfo, mDesignerInfoList);
		this.mActivityFragmentSupport = activityFragment;
		inflater = LayoutInflater.from(activityFragment);
		mBitmapUtils = new BitmapUtils(activityFragment, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_iconsmallerror);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconsmall);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HodlerView mHodlerView;
		if(convertView == null){
			mHodlerView = new HodlerView();
			convertView = inflater.inflate(R.layout.item_designerinfo, null);
			mHodlerView.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
			mHodlerView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			mHodlerView.tv_call = (TextView) convertView.findViewById(R.id.tv_call);
			convertView.setTag(mHodlerView);
		}else{
			mHodlerView = (HodlerView) convertView.getTag();
		}
		mHodlerView.tv_name.setText(getItem(position).getKey());
		// The content is written unchanged first, and only the phone row overwrites it with the
		// masked form below.
		mHodlerView.tv_info.setText(getItem(position).getContent());
		// getKey must not be null, since equals is called on it. Example: key "电话" with empty
		// content takes the else branch, so tv_call is hidden and tv_info shows the empty content.
		if(getItem(position).getKey().equals("电话") && !ToolsKit.isEmpty(getItem(position).getContent())){
			// The displayed number goes through MobileInVisible.maskPhone, while the content stays
			// untouched for the call dialog.
			mHodlerView.tv_info.setText(MobileInVisible.maskPhone(getItem(position).getContent()));
			mHodlerView.tv_call.setVisibility(View.VISIBLE);
		}else{
			// Hiding tv_call for every other row matters because a recycled phone row would
			// otherwise keep its call button.
			mHodlerView.tv_call.setVisibility(View.GONE);
		}
		// The listener is attached to tv_call on every bind, even when the button is hidden.
		viewClick(mHodlerView, position);
		return convertView;
	}
	
	private void viewClick(HodlerView holderView, final int position) {
		holderView.tv_call.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The number is read by position when the button is tapped, so the dialog gets the
				// unmasked content.
				CallUserDialog mCallDialog = new CallUserDialog(mActivityFragmentSupport, getItem(position).getContent());
				mCallDialog.show("点击「确定」为您联系 ");
			}
		});
	}

	/**
	 * Caches the label, value and call views of one row.
	 */
	private class HodlerView{
		TextView tv_name;
		TextView tv_info;
		TextView tv_call;
	}
}
