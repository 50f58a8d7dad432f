/*
 * Draws an order's flow as a row of steps. Each item shows an icon, a title, an optional amount,
 * an optional date, and left and right connector views whose width comes from the screen width and
 * the number of steps. A step's state and isCheck flag choose the icon and whether each connector
 * is plain white or dotted. The adapter keeps its own reference to the list and reads the size and
 * items from it directly, as well as through super.
 */
package com.jalnevan.luxuriant.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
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
import com.jalnevan.luxuriant.model.entity.MyDecortedOrderFlowEntity;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 我的订单信息 流程 适配器
 * 
 * 
 */
public class MyDecortedStepAdapter extends ArrayAdapter<MyDecortedOrderFlowEntity> {

	private final ActivityFragmentSupport mActivityFragmentSupport;// 操作类
	private final LayoutInflater inflater;// view
	private final BitmapUtils mBitmapUtils;// 设置图片类
	/**
	 * Overwritten on each getView call with the holder of the row being bound.
	 */
	private HodlerView mHodlerView = null;// view 管理器
	public int selectNum = 0;

	private final int white;// 白色

	/**
	 * Same list given to super; its size drives the connector width and tells which position is
	 * the first or last step.
	 */
	private final List<MyDecortedOrderFlowEntity> mFlowList;// 数据
	private final Drawable unDecortedDrawable;// 未装修状态背景
	private final Drawable decortedFinishDrawable;// 已经装修
	private final Drawable decortingDrawable;// 装修中
	private final Drawable dotDrawable;// 点图片
	/**
	 * Screen width read from the activity once, at construction.
	 */
	private final int mScreenWidth;

	/**
	 * Recomputed on every getView from the current list size.
	 */
	private int mWidth;// 距离

	private class HodlerView {
		ImageView image_tips;// 提示
		TextView tv_data;// 日期
		TextView tv_money;// 金额
		TextView tv_info;// 信息
		View view_left;
		View view_right;
	}

	public MyDecortedStepAdapter(ActivityFragmentSupport activityFragment, List<MyDecortedOrderFlowEntity> list) {
		super(activityFragment, R.layout.include_stepview, list);
		mActivityFragmentSupport = activityFragment;
		inflater = LayoutInflater.from(activityFragment);
		mFlowList = list;
		mBitmapUtils = new BitmapUtils(activityFragment, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_iconsmallerror);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconsmall);
		unDecortedDrawable = mActivityFragmentSupport.getResources().getDrawable(R.drawable.icon_undecorted);
		decortedFinishDrawable = mActivityFragmentSupport.getResources().getDrawable(R.drawable.icon_decortedfinish);
		decortingDrawable = mActivityFragmentSupport.getResources().getDrawable(R.drawable.icon_decorting);
		dotDrawable = mActivityFragmentSupport.getResources().getDrawable(R.drawable.icon_dot);
		white = mActivityFragmentSupport.getResources().getColor(R.color.white);
		mScreenWidth = mActivityFragmentSupport.mScreenWidth;

	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			mHodlerView = new HodlerView();
			convertView = inflater.inflate(R.layout.include_stepview, null);
			mHodlerView.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
			mHodlerView.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			mHodlerView.tv_data = (TextView) convertView.findViewById(R.id.tv_data);
			mHodlerView.image_tips = (ImageView) convertView.findViewById(R.id.image_tips);
			mHodlerView.view_left = convertView.findViewById(R.id.view_left);
			mHodlerView.view_right = convertView.findViewById(R.id.view_right);
			convertView.setTag(mHodlerView);
		} else {
			mHodlerView = (HodlerView) convertView.getTag();
		}
		// 获取view的宽度
		mWidth = (mScreenWidth - 20 - mFlowList.size() * 25) / (mFlowList.size() * 2);
		// With the width computed just above, a 1080-pixel screen and 4 steps give (1080 - 20 -
		// 4*25) / (4*2) = 960 / 8 = 120 pixels per connector, using integer division. The cast
		// requires view_left's parent to be a LinearLayout. One params object is set on both
		// connectors, so they share one width.
		LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) mHodlerView.view_left.getLayoutParams();
		lParams.width = mWidth;
		mHodlerView.view_left.setLayoutParams(lParams);
		mHodlerView.view_right.setLayoutParams(lParams);
		// The first step hides its left connector and the last step hides its right one. INVISIBLE
		// keeps their space, so icons stay at the same horizontal spacing, and middle steps show
		// both connectors.
		if (position == 0) {
			mHodlerView.view_left.setVisibility(View.INVISIBLE);
			if (mFlowList.size() > 1) {
				mHodlerView.view_right.setVisibility(View.VISIBLE);
			}
		} else if (position == mFlowList.size() - 1) {
			mHodlerView.view_left.setVisibility(View.VISIBLE);
			mHodlerView.view_right.setVisibility(View.INVISIBLE);
		} else {
			mHodlerView.view_left.setVisibility(View.VISIBLE);
			mHodlerView.view_right.setVisibility(View.VISIBLE);
		}
		MyDecortedOrderFlowEntity mEntity = mFlowList.get(position);

		
		mHodlerView.tv_info.setText(mEntity.getTitle());
		// The amount is shown only when non-empty; INVISIBLE rather than GONE keeps the text row's
		// space.
		if (!ToolsKit.isEmpty(mEntity.getMoney())) {
			mHodlerView.tv_money.setText(mEntity.getMoney());
			mHodlerView.tv_money.setVisibility(View.VISIBLE);
		} else {
			mHodlerView.tv_money.setVisibility(View.INVISIBLE);
		}
		// The date follows the same rule as the amount: it is formatted as month-day when present
		// and kept as invisible space when empty.
		if (!ToolsKit.isEmpty(mEntity.getCreateTime())) {
			mHodlerView.tv_data.setVisibility(View.VISIBLE);
			mHodlerView.tv_data.setText(ToolsDate.dateFormatNormalMonthDay(ToolsDate.parseDate(mEntity.getCreateTime())));
		}else {
			mHodlerView.tv_data.setVisibility(View.INVISIBLE);
		}

		int state = mEntity.getState();
		// Both connectors are reset to white first, so a reused view drops dots from an earlier
		// step, and only the unfinished branches below lay dots over them.
		mHodlerView.view_left.setBackgroundColor(white);
		mHodlerView.view_right.setBackgroundColor(white);
		// State 1 means finished. State 0 with isCheck set means in progress, and the dots run to
		// the right. State 0 without isCheck means not started, and both sides are dotted.
		if (state == 1) {
			// A finished step keeps both connectors white; a state other than 0 or 1 sets no icon
			// and also leaves the connectors white.
			mHodlerView.image_tips.setImageDrawable(decortedFinishDrawable);
		} else if (state == 0) {
			if (mEntity.isCheck()) {
				mHodlerView.image_tips.setImageDrawable(decortingDrawable);
				mHodlerView.view_right.setBackgroundDrawable(dotDrawable);
			} else {
				mHodlerView.image_tips.setImageDrawable(unDecortedDrawable);
				mHodlerView.view_left.setBackgroundDrawable(dotDrawable);
				mHodlerView.view_right.setBackgroundDrawable(dotDrawable);
			}
		}

		return convertView;
	}

}
