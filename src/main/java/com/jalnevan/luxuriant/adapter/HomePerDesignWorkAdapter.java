/*
 * Fills each row of a house list with the house's address, model, start date and background image,
 * and opens MyHouseInfoActivity for that house when the row is tapped. getView reuses rows through
 * a holder kept in the view tag, binds the text and image, then calls viewClick to attach a fresh
 * listener to the whole row. The tap passes on the mWhatUser value given at construction together
 * with the tapped house's id.
 */
package com.jalnevan.luxuriant.adapter;

import android.content.Intent;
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
import com.jalnevan.luxuriant.activity.MyHouseInfoActivity;
import com.jalnevan.luxuriant.model.entity.HouseEntity;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class HomePerDesignWorkAdapter extends ArrayAdapter<HouseEntity> {
	private final ActivityFragmentSupport mActivityFragmentSupport;
	private final LayoutInflater inflater;
	private final BitmapUtils mBitmapUtils;
	/**
	 * Passed through unchanged as the WHATUSER extra on every row tap; this adapter reads it
	 * nowhere else.
	 */
	private final int mWhatUser;
	public HomePerDesignWorkAdapter(ActivityFragmentSupport activityFragment,
			List<HouseEntity> houseList, int whatNumber) {
		super(activityFragment, R.layout.item_perdesign, houseList);
		mActivityFragmentSupport = activityFragment;
		this.mWhatUser=whatNumber;
		inflater = LayoutInflater.from(activityFragment);
		// Images are cached under Constant.CACHE_DIR_PATH, and the same manager icon is shown
		// while a picture loads and when loading fails.
		mBitmapUtils = new BitmapUtils(activityFragment,
				Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_managerimage);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.icon_managerimage);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HodlerView mHodlerView = null;
		// A null convertView means no row is offered for reuse, so the layout is inflated and each
		// child view is looked up once and kept in the holder; later calls take the holder from
		// the tag instead of searching the view tree again.
		if (convertView == null) {
			mHodlerView = new HodlerView();
			convertView = inflater.inflate(R.layout.item_perdesign, null);
			mHodlerView.imageView = (ImageView) convertView
					.findViewById(R.id.imageView1);
			mHodlerView.tv_name = (TextView) convertView
					.findViewById(R.id.tv_title);
			mHodlerView.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			mHodlerView.tv_desc = (TextView) convertView
					.findViewById(R.id.tv_desc);
			mHodlerView.tv_looknum = (TextView) convertView
					.findViewById(R.id.tv_looknum);
			mHodlerView.tv_plnum = (TextView) convertView
					.findViewById(R.id.tv_pinglunnum);
			mHodlerView.tv_love = (TextView) convertView
					.findViewById(R.id.tv_shoucangnum);
			mHodlerView.tv_gznum = (TextView) convertView
					.findViewById(R.id.tv_guanzhunum);
			mHodlerView.image_love = (ImageView) convertView
					.findViewById(R.id.image_love);
			mHodlerView.image_collect = (ImageView) convertView
					.findViewById(R.id.image_collect);
			mHodlerView.ll_collect = (LinearLayout) convertView
					.findViewById(R.id.ll_collect);
			mHodlerView.ll_love = (LinearLayout) convertView
					.findViewById(R.id.ll_love);

			convertView.setTag(mHodlerView);
		} else {
			mHodlerView = (HodlerView) convertView.getTag();
		}
		// The title, description and date are overwritten on every bind, so a reused row does not
		// keep these texts from the house it showed before.
		HouseEntity mEntity = getItem(position);
		mHodlerView.tv_name.setText(mEntity.getAddress());
		mHodlerView.tv_desc.setText(mEntity.getModel());
		// The start time is parsed and then formatted again through ToolsDate. An empty value
		// clears tv_time, so a recycled row shows no earlier house's date.
		if (!ToolsKit.isEmpty(mEntity.getStartTime())) {
			mHodlerView.tv_time.setText(ToolsDate.parseDate(ToolsDate
					.parseDate(mEntity.getStartTime())));
		} else {
			mHodlerView.tv_time.setText("");
		}
		// BitmapUtils loads the image asynchronously into the reused ImageView, and the configured
		// placeholder is shown until the load finishes.
		mBitmapUtils.display(mHodlerView.imageView, mEntity.getBgImg());
		// The row is rebound to a different position on reuse, so a new listener replaces the one
		// set for its previous item.
		viewClick(convertView, mHodlerView, mEntity, position);
		return convertView;
	}

	private class HodlerView {

		TextView tv_name;
		TextView tv_time;
		TextView tv_desc;
		ImageView imageView;
		TextView tv_looknum;
		TextView tv_plnum;
		TextView tv_love;
		TextView tv_gznum;
		ImageView image_love;
		ImageView image_collect;
		LinearLayout ll_collect;
		LinearLayout ll_love;
	}

	private void viewClick(View convertView, final HodlerView mHodlerView,
			HouseEntity mEntity, final int position) {
		// The listener looks up the item by position when tapped rather than when bound, so it
		// reads whatever the adapter holds at that index at click time.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mActivityFragmentSupport,
						MyHouseInfoActivity.class);
				// intent_type is fixed at 103 for every tap from this list.
				intent.putExtra("intent_type", 103);
				intent.putExtra("WHATUSER", mWhatUser);
				intent.putExtra("intent_id", getItem(position).getId());
				mActivityFragmentSupport.startActivity(intent);
			}
		});
	}
}
