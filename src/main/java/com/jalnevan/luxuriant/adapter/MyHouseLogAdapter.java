/*
 * Binds the log entries of one construction stage, as used by the nested list in
 * MyHouseInfoAdapter. Each row shows the entry's title, a role tag chosen from its user type, and
 * its creation time passed through ToolsDate.parseDate twice. Tapping an entry opens
 * CommonTecentWebActivity with the entry's title and id.
 */
package com.jalnevan.luxuriant.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.benefit.buy.library.utils.tools.ToolsDate;
import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.Constant;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.activity.CommonTecentWebActivity;
import com.jalnevan.luxuriant.model.entity.HouseFlowItemEntity;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class MyHouseLogAdapter extends ArrayAdapter<HouseFlowItemEntity>{
	/**
	 * Holder of the row being bound. As a field it is reassigned on every getView call, so it
	 * refers to the right row only during that call.
	 */
	private HodlerView mHodlerView=null;
	private final LayoutInflater inflater;
	private final ActivityFragmentSupport mActivityFragmentSupport;
	private final BitmapUtils mBitmapUtils ;
	public MyHouseLogAdapter(ActivityFragmentSupport activityFragment,List<HouseFlowItemEntity> list) {
		super(activityFragment,R.layout.item_myhouselog,list);
		mActivityFragmentSupport=activityFragment;
		inflater=LayoutInflater.from(activityFragment);
		mBitmapUtils = new BitmapUtils(activityFragment, Constant.CACHE_DIR_PATH);
		// 设置下载失败时的提示图片
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_iconsmallerror);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconsmall);
	}
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(null==convertView){
			mHodlerView=new HodlerView();
			convertView=inflater.inflate(R.layout.item_myhouselog, null);
			mHodlerView.tv_info=(TextView) convertView.findViewById(R.id.tv_info);
			mHodlerView.tv_user=(TextView) convertView.findViewById(R.id.tv_user);
			mHodlerView.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(mHodlerView);
		}else{
			mHodlerView=(HodlerView) convertView.getTag();
		}
		//用户0,设计师1,项目经理2,质检员3
		switch (getItem(position).getUserType()) {
		case 0:
		   mHodlerView.tv_user.setText("@用户");
			break;
		case 1:
			  mHodlerView.tv_user.setText("@设计师");
			break;
		case 2:
			  mHodlerView.tv_user.setText("@项目经理");
			break;
		case 3:
			  mHodlerView.tv_user.setText("@质检员");
			break;

		default:
			break;
		}
	mHodlerView.tv_info.setText(getItem(position).getMainTitle());
	mHodlerView.tv_time.setText(ToolsDate.parseDate(ToolsDate.parseDate(getItem(position).getCreateTime())));
	viewClick(convertView,getItem(position));
	return convertView;
	}
	/**
	 * The listener is replaced on each bind and captures this entry, so a recycled row opens the
	 * entry it shows now.
	 */
	private void viewClick(View convertView,final HouseFlowItemEntity houseFlowItemEntity){
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(mActivityFragmentSupport, CommonTecentWebActivity.class);
				intent.putExtra("user_protocol_title", houseFlowItemEntity.getMainTitle());
				intent.putExtra("intent_id", houseFlowItemEntity.getId());
				mActivityFragmentSupport.startActivity(intent);
			}
		});
	}
	 /**
	  * Row views found once per inflated row and kept in its tag.
	  */
	 private  class HodlerView{
		 TextView tv_info;
		 TextView tv_time;
		 TextView tv_user;
	 }
}
