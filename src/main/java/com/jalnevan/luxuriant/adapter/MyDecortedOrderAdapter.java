/*
 * Binds order list rows, each showing the talent name, the amount with a 元 suffix, an optional
 * house address, the creation month-day and time, and a status label whose background drawable is
 * picked from the order state. Tapping a row opens MyDecortedOrderInfoActivity with the row's
 * entity and the current selectNum. setType changes selectNum and refreshes the list. The four
 * status drawables are loaded once in the constructor and reused for every row.
 */
package com.jalnevan.luxuriant.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.benefit.buy.library.utils.tools.ToolsDate;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.Constant;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.activity.MyDecortedOrderInfoActivity;
import com.jalnevan.luxuriant.model.entity.DecortedListEntity;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 我的订单适配器
 * 
 * 
 */
public class MyDecortedOrderAdapter extends ArrayAdapter<DecortedListEntity> {

	private final ActivityFragmentSupport mActivityFragmentSupport;// 操作类
	private final LayoutInflater inflater;// view
	private final BitmapUtils mBitmapUtils;// 设置图片类
	/**
	 * Sent as "intent_type" when a row is tapped; it starts at 1 and changes through setType or by
	 * direct assignment, since it is public.
	 */
	public int selectNum = 1;
	/**
	 * These four drawables are shared by every status label rather than created for each row.
	 */
	private final Drawable orangeDrawable;// 橙色的背景
	private final Drawable redDrawable;// 红
	private final Drawable greenDrawable;// 绿
	private final Drawable blueDrawable;// 蓝

	private class HodlerView {
		TextView tv_right;
		TextView tv_name;
		TextView tv_money;
		TextView tv_month;
		TextView tv_address;
		TextView tv_time;
	}

	public MyDecortedOrderAdapter(ActivityFragmentSupport activityFragment, List<DecortedListEntity> mDecortedList) {
		super(activityFragment, R.layout.item_mydecortedorder, mDecortedList);
		mActivityFragmentSupport = activityFragment;
		inflater = LayoutInflater.from(activityFragment);
		mBitmapUtils = new BitmapUtils(activityFragment, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_iconsmallerror);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconsmall);
		orangeDrawable = mActivityFragmentSupport.getResources().getDrawable(R.drawable.btn_orangecircleframe);
		redDrawable = mActivityFragmentSupport.getResources().getDrawable(R.drawable.btn_redcircleframe);
		greenDrawable = mActivityFragmentSupport.getResources().getDrawable(R.drawable.btn_greencircleframe);
		blueDrawable = mActivityFragmentSupport.getResources().getDrawable(R.drawable.btn_bluecircleframe);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Local holder, taken from the new row or from the reused row's tag.
		HodlerView mHodlerView;
		if (convertView == null) {
			mHodlerView = new HodlerView();
			convertView = inflater.inflate(R.layout.item_mydecortedorder, null);
			mHodlerView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			mHodlerView.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			mHodlerView.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			mHodlerView.tv_month = (TextView) convertView.findViewById(R.id.tv_month);
			mHodlerView.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			mHodlerView.tv_right = (TextView) convertView.findViewById(R.id.tv_right);
			convertView.setTag(mHodlerView);
		} else {
			mHodlerView = (HodlerView) convertView.getTag();
		}
		DecortedListEntity mEntity = getItem(position);

		mHodlerView.tv_name.setText(mEntity.getTalentsName());
		mHodlerView.tv_money.setText(mEntity.getMoney() + "元");
		// The address is set VISIBLE again when present because a reused row may have been hidden
		// (GONE) for an earlier entity. GONE lets the row collapse where there is no address.
		if (!ToolsKit.isEmpty(mEntity.getHouseAddress())) {
			mHodlerView.tv_address.setText(mEntity.getHouseAddress());
			mHodlerView.tv_address.setVisibility(View.VISIBLE);
		} else {
			mHodlerView.tv_address.setVisibility(View.GONE);
		}

		mHodlerView.tv_month.setText(ToolsDate.dateFormatNormalMonthDay(ToolsDate.parseDate(mEntity.getCreateTime())));
		mHodlerView.tv_time.setText(ToolsDate.dateFormatNormalTime(ToolsDate.parseDateTime(mEntity.getCreateTime())));
		mHodlerView.tv_right.setText(mEntity.getOrderStateStr());
		// Runs after the status text is set; only the background depends on the numeric state,
		// while the text comes from getOrderStateStr.
		setRightViewBack(mEntity, mHodlerView);
		
		// The listener is attached again on every bind, so a reused row opens the entity at its
		// current position, not the one it showed before.
		viewClick(convertView, mHodlerView, position);// 点击事件
		return convertView;
	}

	/**
	 * 设置背景颜色(订单状态)
	 * 
	 * 1,2,3,4,8,10,11,12 红色背景, 5 蓝色, 6,7,9 绿色
	 * 
	 * 
	 * @param mEntity
	 * @param mHodlerView
	 */
	private void setRightViewBack(DecortedListEntity mEntity, HodlerView mHodlerView) {
		// For example state 3 gives red, 5 gives blue and 7 gives green. States outside the listed
		// values set no background here.
		int orderState = mEntity.getOrderState();
		
		switch (orderState) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 8:
		case 10:
		case 11:
		case 12:
			mHodlerView.tv_right.setBackground(redDrawable);
			break;
		case 5:
			mHodlerView.tv_right.setBackground(blueDrawable);
			break;
		case 6:
		case 9:
		case 7:
			mHodlerView.tv_right.setBackground(greenDrawable);
			break;

		default:
			break;
		}

		
	}

	/**
	 * Both getItem(position) and selectNum are read when the tap happens, not at bind time, so a
	 * setType call after binding still changes the "intent_type" extra.
	 */
	private void viewClick(View convertView, final HodlerView mHodlerView, final int position) {
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mActivityFragmentSupport, MyDecortedOrderInfoActivity.class);
				intent.putExtra("intent_type", selectNum);
				intent.putExtra("intent_data", getItem(position));
				mActivityFragmentSupport.startActivity(intent);
			}
		});
	}

	/**
	 * Stores the new type and calls notifyDataSetChanged so the attached list rebinds its visible
	 * rows.
	 */
	public void setType(int type) {
		selectNum = type;
		notifyDataSetChanged();
	}
}
