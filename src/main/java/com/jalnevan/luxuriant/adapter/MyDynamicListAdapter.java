/*
 * Lists the user's own circle posts with the item_decortedcircle layout, hiding the avatar and the
 * general time field and showing a personal time field and a three-dot delete icon. Tapping a row
 * opens DecortedCircleInfoActivity with the article id and intent_type 2. Tapping the icon shows a
 * popup below that icon. The popup view and its helper are built once in the constructor and
 * shared by every row.
 */
package com.jalnevan.luxuriant.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.benefit.buy.library.views.CircularImageView;
import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.Constant;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.activity.DecortedCircleInfoActivity;
import com.jalnevan.luxuriant.model.entity.HomeCircleListEntity;
import com.jalnevan.luxuriant.utils.PopupWindowHelper;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 我的动态 适配器
 * 
 * 
 */
public class MyDynamicListAdapter extends ArrayAdapter<HomeCircleListEntity> {

	private final ActivityFragmentSupport mActivityFragmentSupport;// 操作类
	private final LayoutInflater inflater;// view
	private final BitmapUtils mBitmapUtils;// 设置图片类
	public int selectNum = 0;
	/**
	 * Inflated once with no parent and handed to the one PopupWindowHelper that every row's delete
	 * icon shows.
	 */
	private final View popView;// 弹出view
	private final PopupWindowHelper popupWindowHelper;// 弹出框

	private class HodlerView {
		CircularImageView image_user;
		TextView tv_time;
		TextView tv_mytime;
		TextView tv_name;
		ImageView image_delete;

	}

	public MyDynamicListAdapter(ActivityFragmentSupport activityFragment, List<HomeCircleListEntity> mCircleContentList) {
		super(activityFragment, R.layout.item_decortedcircle, mCircleContentList);
		mActivityFragmentSupport = activityFragment;
		inflater = LayoutInflater.from(activityFragment);
		mBitmapUtils = new BitmapUtils(activityFragment, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_iconsmallerror);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconsmall);

		// 设置弹出框
		popView = LayoutInflater.from(mActivityFragmentSupport).inflate(R.layout.popupview, null);
		popupWindowHelper = new PopupWindowHelper(popView);
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Declared final so the click listeners built in onClickView can refer to it.
		final HodlerView mHodlerView;
		if (convertView == null) {
			mHodlerView = new HodlerView();
			convertView = inflater.inflate(R.layout.item_decortedcircle, null);
			mHodlerView.image_user = (CircularImageView) convertView.findViewById(R.id.image_user);
			mHodlerView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			mHodlerView.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			mHodlerView.tv_mytime = (TextView) convertView.findViewById(R.id.tv_mytime);
			mHodlerView.image_delete = (ImageView) convertView.findViewById(R.id.image_delete);
			convertView.setTag(mHodlerView);
		} else {
			mHodlerView = (HodlerView) convertView.getTag();
		}
		HomeCircleListEntity mEntity = getItem(position);

		// 3个点的删除按钮
		mHodlerView.image_user.setVisibility(View.GONE);
		// These visibility settings run on every bind, fixing which fields of the layout this list
		// uses, including on reused rows.
		mHodlerView.tv_time.setVisibility(View.GONE);
		mHodlerView.tv_mytime.setVisibility(View.VISIBLE);
		mHodlerView.image_delete.setVisibility(View.VISIBLE);

		// The row shows the article's title and time.
		mHodlerView.tv_name.setText(mEntity.getMainTitle());
		mHodlerView.tv_mytime.setText(mEntity.getCreateTime());
		// Listeners are attached again on each bind, so a reused row captures the entity it now
		// shows.
		onClickView(convertView, mHodlerView, mEntity);// 点击事件
		return convertView;
	}

	/**
	 * The entity is captured when the row is bound, so a tap sends that entity's id even if the
	 * list changes before the tap.
	 */
	private void onClickView(View convertView, final HodlerView mHodlerView, final HomeCircleListEntity mEntity) {
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("artical_id", mEntity.getId());
				intent.putExtra("intent_type", 2);// 我的动态信息
				intent.setClass(mActivityFragmentSupport, DecortedCircleInfoActivity.class);
				mActivityFragmentSupport.startActivity(intent);
			}
		});
		mHodlerView.image_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Zero offsets place the shared popup directly below the delete icon that was
				// tapped.
				popupWindowHelper.showAsDropDown(mHodlerView.image_delete, 0, 0);
			}
		});
	}
}
