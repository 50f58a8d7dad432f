/*
 * Builds the rows of a money log list, where each entry becomes a row with an income or expense
 * label, its note, a signed amount in a colour chosen by type, and its creation time split into a
 * month-day field and a time-of-day field. Inflated rows are reused: the holder stored in each
 * view's tag is fetched again, and getView refills it from getItem(position) on every call.
 */
package com.jalnevan.luxuriant.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.benefit.buy.library.utils.tools.ToolsDate;
import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.Constant;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.model.entity.MyMoneyLogEntity;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 我的金额收支明细 适配器
 * 
 */
public class MyDecortedMoneyAdapter extends ArrayAdapter<MyMoneyLogEntity> {

	private final ActivityFragmentSupport mActivityFragmentSupport;// 操作类
	private final LayoutInflater inflater;// view
	private final BitmapUtils mBitmapUtils;// 设置图片类
	/**
	 * Overwritten on every getView call with the holder of the row being bound, so it only holds
	 * meaning during that call.
	 */
	private HodlerView mHodlerView = null;// view 管理器

	/**
	 * Holds the text views found once when a row is inflated, so a reused row is refilled without
	 * calling findViewById again.
	 */
	private class HodlerView {
		TextView tv_type;
		TextView tv_month;
		TextView tv_time;
		TextView tv_money;
		TextView tv_info;
	}

	/**
	 * The list passed to super backs getItem and getCount; BitmapUtils gets the shared cache
	 * directory and small placeholder images for loading and failure.
	 */
	public MyDecortedMoneyAdapter(ActivityFragmentSupport activityFragment, List<MyMoneyLogEntity> mLogList) {
		super(activityFragment, R.layout.item_mydecortedmoney, mLogList);
		mActivityFragmentSupport = activityFragment;
		inflater = LayoutInflater.from(activityFragment);
		mBitmapUtils = new BitmapUtils(activityFragment, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_iconsmallerror);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconsmall);
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		String sign = null;
		// The header colour is the starting value, so any type other than -1 or 1 also shows its
		// amount in that colour.
		int color = mActivityFragmentSupport.getResources().getColor(R.color.header);
		if (convertView == null) {
			mHodlerView = new HodlerView();
			convertView = inflater.inflate(R.layout.item_mydecortedmoney, null);
			mHodlerView.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
			mHodlerView.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			mHodlerView.tv_month = (TextView) convertView.findViewById(R.id.tv_month);
			mHodlerView.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			mHodlerView.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			convertView.setTag(mHodlerView);
		} else {
			mHodlerView = (HodlerView) convertView.getTag();
		}
		// Type -1 gives "支出" with a "-" sign in the header colour, and 1 gives "收入" with "+" in
		// red. Any other value clears the label and adds no sign, so type 1 with amount 50 shows
		// "+50".
		switch (getItem(position).getType()) {
		case -1:
			mHodlerView.tv_type.setText("支出");
			color = mActivityFragmentSupport.getResources().getColor(R.color.header);
			sign = "-";
			break;
		case 1:
			mHodlerView.tv_type.setText("收入");
			color = mActivityFragmentSupport.getResources().getColor(R.color.red);
			sign = "+";
			break;

		default:
			mHodlerView.tv_type.setText("");
			sign = "";
			break;
		}
		mHodlerView.tv_info.setText(getItem(position).getNote());
		mHodlerView.tv_money.setTextColor(color);
		mHodlerView.tv_money.setText(sign + getItem(position).getMoney());
		// The same createTime string is parsed twice: as a date for the month-day field and as a
		// date-time for the clock time field below.
		mHodlerView.tv_month.setText(ToolsDate.dateFormatNormalMonthDay(ToolsDate.parseDate(getItem(position).getCreateTime())));
		mHodlerView.tv_time.setText(ToolsDate.dateFormatNormalTime(ToolsDate.parseDateTime(getItem(position).getCreateTime())));
		return convertView;
	}
}
