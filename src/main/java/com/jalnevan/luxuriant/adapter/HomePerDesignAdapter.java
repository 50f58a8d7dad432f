/*
 * Binds DesignerWorksEntity records into item_perdesign rows showing the title, model text, a
 * formatted creation time and a cover image. getView inflates a row and caches its child views in
 * a HodlerView tag, or reuses the holder of a recycled row. It then fills the views and attaches a
 * click listener. A tap starts SiftImagesActivity with intent_type 112 and the id of the work at
 * that row's position.
 */
package com.jalnevan.luxuriant.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.benefit.buy.library.utils.tools.ToolsDate;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.Constant;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.activity.SiftImagesActivity;
import com.jalnevan.luxuriant.model.entity.DesignerWorksEntity;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 个人作品展示适配器
 *
 */
public class HomePerDesignAdapter extends ArrayAdapter<DesignerWorksEntity>{

	private final LayoutInflater inflater;
	
	private final ActivityFragmentSupport mActivityFragmentSupport;
	
	/**
	 * Image loader for the cover, caching under Constant.CACHE_DIR_PATH and showing
	 * images_iconloding while loading and images_icon if the load fails.
	 */
	private final BitmapUtils mBitmapUtils;
	
	@SuppressWarnings("deprecation")
	public HomePerDesignAdapter(ActivityFragmentSupport activityFragment, List<DesignerWorksEntity> mDesignerWorksList) {
		super(activityFragment, R.layout.item_perdesign, mDesignerWorksList);
		this.mActivityFragmentSupport = activityFragment;
		inflater = LayoutInflater.from(activityFragment);
		mBitmapUtils = new BitmapUtils(activityFragment, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_icon);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconloding);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is local, so each call works only with the holder tied to its own row.
		HodlerView mHodlerView;
		if(convertView == null){
			mHodlerView = new HodlerView();
			convertView = inflater.inflate(R.layout.item_perdesign, null);
			mHodlerView.imageView = (ImageView) convertView.findViewById(R.id.imageView1);
			mHodlerView.tv_name = (TextView) convertView.findViewById(R.id.tv_title);
			mHodlerView.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			mHodlerView.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			mHodlerView.tv_looknum = (TextView) convertView.findViewById(R.id.tv_looknum);
			mHodlerView.tv_plnum = (TextView) convertView.findViewById(R.id.tv_pinglunnum);
			mHodlerView.tv_love = (TextView) convertView.findViewById(R.id.tv_shoucangnum);
			mHodlerView.tv_gznum = (TextView) convertView.findViewById(R.id.tv_guanzhunum);
			mHodlerView.image_love = (ImageView) convertView.findViewById(R.id.image_love);
			mHodlerView.image_collect = (ImageView) convertView.findViewById(R.id.image_collect);
			mHodlerView.ll_collect = (LinearLayout) convertView.findViewById(R.id.ll_collect);
			mHodlerView.ll_love = (LinearLayout) convertView.findViewById(R.id.ll_love);
			convertView.setTag(mHodlerView);
		}else{
			mHodlerView = (HodlerView) convertView.getTag();
		}
		DesignerWorksEntity mEntity = getItem(position);
		// The title goes into the view whose id is tv_title, and the model string fills tv_desc.
		mHodlerView.tv_name.setText(mEntity.getTitle());
		mHodlerView.tv_desc.setText(mEntity.getModel());
		// An empty createTime clears tv_time, so a recycled row shows no earlier work's time.
		if(!ToolsKit.isEmpty(mEntity.getCreateTime())){
			// The raw createTime string goes through the inner ToolsDate.parseDate, and that
			// result goes through the outer call, whose output is what the row shows.
			mHodlerView.tv_time.setText(ToolsDate.parseDate(ToolsDate.parseDate(mEntity.getCreateTime())));
		}else{
			mHodlerView.tv_time.setText("");
		}

		// The cover URL comes from getImg, and BitmapUtils swaps the placeholder for the image
		// once it loads.
		mBitmapUtils.display(mHodlerView.imageView, mEntity.getImg());
		// The position, not the entity, is handed over, so the work is looked up again when the
		// tap happens.
		viewClick(position,convertView);
		return convertView;
	}
	
	/**
	 * Replaces the row's click listener on every bind. The listener reads getItem(position) only
	 * when tapped, so if the list changed after binding, the id sent is that of whatever item now
	 * sits at that position.
	 */
	private void viewClick(final int position,View convertView) {
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mActivityFragmentSupport, SiftImagesActivity.class);
				// A fixed intent_type of 112, sent together with the work id under intent_id.
				intent.putExtra("intent_type", 112);
				intent.putExtra("intent_id", getItem(position).getId());
				mActivityFragmentSupport.startActivity(intent);
			}
		});
	}

	/**
	 * Cache of this row's child views, filled once when the row is inflated.
	 */
	private class HodlerView{
		ImageView imageView;
		TextView tv_name;
		TextView tv_time;
		TextView tv_desc;
		TextView tv_looknum;
		TextView tv_plnum;
		TextView tv_love;
		TextView tv_gznum;
		ImageView image_love;
		ImageView image_collect;
		LinearLayout ll_collect;
		LinearLayout ll_love;
	}
}
