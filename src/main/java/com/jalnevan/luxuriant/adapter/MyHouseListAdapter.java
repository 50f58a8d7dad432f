/*
 * Binds one row per house: the owner name prefixed with "#", the address, the area, a background
 * image loaded through BitmapUtils, and a coloured state badge. Tapping a row opens
 * MyHouseInfoActivity with the screen type given at construction, the role set through setType,
 * and the house id. The badge drawables and colours are read from resources once in the
 * constructor and reused for every row.
 */
package com.jalnevan.luxuriant.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.Constant;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.activity.MyHouseInfoActivity;
import com.jalnevan.luxuriant.model.entity.HouseEntity;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class MyHouseListAdapter extends ArrayAdapter<HouseEntity>{
	private final LayoutInflater inflater;
	private final ActivityFragmentSupport mActivityFragmentSupport;
	private final BitmapUtils mBitmapUtils ;
	/**
	 * Passed unchanged as intent_type to MyHouseInfoActivity.
	 */
	private final int mWhatType;
	private final Drawable blueDrawable;
	private final int blueColor;
	private final Drawable redDrawable;
	private final int redColor;
	private final Drawable greenDrawable;
	private final int greenColor;
	public MyHouseListAdapter(ActivityFragmentSupport activityFragment,List<HouseEntity> mhouseList,int whatType) {
		super(activityFragment,R.layout.item_myhouselist,mhouseList);
		mActivityFragmentSupport=activityFragment;
		this.mWhatType=whatType;
		inflater=LayoutInflater.from(activityFragment);
		mBitmapUtils = new BitmapUtils(activityFragment, Constant.CACHE_DIR_PATH);
		// The same icon stands in while the image loads and when loading fails.
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_managerimage);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.icon_managerimage);
		redDrawable=mActivityFragmentSupport.getResources().getDrawable(R.drawable.btn_redbordercircleframe);
		redColor=mActivityFragmentSupport.getResources().getColor(R.color.red);
		blueDrawable=mActivityFragmentSupport.getResources().getDrawable(R.drawable.btn_bluecircleborderframe);
		blueColor=mActivityFragmentSupport.getResources().getColor(R.color.header);
		greenDrawable=mActivityFragmentSupport.getResources().getDrawable(R.drawable.btn_greencircleborderframe);
		greenColor=mActivityFragmentSupport.getResources().getColor(R.color.green);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HodlerView mHodlerView=null;
		if(null==convertView){
			mHodlerView=new HodlerView();
			convertView=inflater.inflate(R.layout.item_myhouselist, null);
			mHodlerView.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			mHodlerView.tv_address=(TextView) convertView.findViewById(R.id.tv_address);
			mHodlerView.tv_area=(TextView) convertView.findViewById(R.id.tv_area);
			mHodlerView.image_bg=(ImageView) convertView.findViewById(R.id.image_bg);
			mHodlerView.tv_state=(TextView) convertView.findViewById(R.id.tv_state);
			convertView.setTag(mHodlerView);
		}else{
			mHodlerView=(HodlerView) convertView.getTag();
		}
		HouseEntity mEntity=getItem(position);
		mHodlerView.tv_name.setText("#"+mEntity.getUserName());
		mHodlerView.tv_address.setText(mEntity.getAddress());
		mHodlerView.tv_area.setText(mEntity.getArea());
		// The image is requested again on every bind, so a recycled row is asked to show the
		// current house's background.
		mBitmapUtils.display(mHodlerView.image_bg, mEntity.getBgImg());
		whichViewVisible(mHodlerView,mEntity,position);
		viewClick(mHodlerView,convertView,position);
		return convertView;
	}
	/**
	 * Maps the house state to a badge: 1 is red, 2 and 3 are blue, 4 is green, each with its own
	 * text. Any other state sets an empty text but leaves the colour and background the recycled
	 * view last had.
	 */
	private void whichViewVisible(HodlerView mHodlerView,HouseEntity mEntity,int position){
	   String textState="";
	   switch (mEntity.getHouseState()) {
	   case 1:
		   textState="设计中";
		   mHodlerView.tv_state.setTextColor(redColor);
		   mHodlerView.tv_state.setBackgroundDrawable(redDrawable);
		break;
	   case 2:
		   textState="设计完成";
		   mHodlerView.tv_state.setTextColor(blueColor);
		   mHodlerView.tv_state.setBackgroundDrawable(blueDrawable);
	    break;
	   case 3:
		   textState="施工中";
		   mHodlerView.tv_state.setTextColor(blueColor);
		   mHodlerView.tv_state.setBackgroundDrawable(blueDrawable);
		break;
	   case 4:
	    	textState="已竣工";
	    	mHodlerView.tv_state.setTextColor(greenColor);
	    	mHodlerView.tv_state.setBackgroundDrawable(greenDrawable);
	      break;

	   default:
		break;
	}
	   mHodlerView.tv_state.setText(textState);
    }
	/**
	 * Role forwarded as WHATUSER; it stays 0 until setType is called.
	 */
	private int whatUser;
	/**
	 * Stores the role for later row taps and asks the list to rebind its rows.
	 */
	public void setType(int needType){
		whatUser=needType;
		this.notifyDataSetChanged();
	}
	/**
	 * Replaces the whole row's click listener on each bind. Only the position is captured, and the
	 * house id is looked up with getItem(position) when the tap happens, so it comes from whatever
	 * item holds that position then.
	 */
	private void viewClick(final HodlerView mHodlerView,View convertView,final int position){
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(mActivityFragmentSupport, MyHouseInfoActivity.class);
				intent.putExtra("intent_type", mWhatType);
				// whatUser is read when the row is tapped, not when it is bound, so a later
				// setType call also affects rows bound earlier.
				intent.putExtra("WHATUSER", whatUser);
				intent.putExtra("intent_id", getItem(position).getId());
				mActivityFragmentSupport.startActivity(intent);
			}
		});
	}
	 /**
	  * Row views found once per inflated row and kept in its tag.
	  */
	 private  class HodlerView{
			TextView tv_name;
			TextView tv_address;
			TextView tv_area;
			ImageView image_bg;
			TextView tv_state;
	 }
}
