/*
 * Shows the contact people of a post. Each ConnUserEntity row gets a name, a masked phone number
 * and an avatar. Its call icon opens CallUserDialog for that person's number with a confirmation
 * prompt. Rows are recycled through a holder kept in the view tag.
 */
package com.jalnevan.luxuriant.adapter;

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
import com.jalnevan.luxuriant.model.entity.ConnUserEntity;
import com.jalnevan.luxuriant.utils.MobileInVisible;
import com.jalnevan.luxuriant.views.popwindow.CallUserDialog;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 我的发布 信息 联系人 适配器
 */
public class MyPublishContactInfoAdapter extends ArrayAdapter<ConnUserEntity> {
	
	private final LayoutInflater inflater;
	private final ActivityFragmentSupport mActivityFragmentSupport;
	private final BitmapUtils mBitmapUtils;

	public MyPublishContactInfoAdapter(ActivityFragmentSupport activityFragment,
			List<ConnUserEntity> mConnList) {
		super(activityFragment, R.layout.item_mypublishinfoitem, mConnList);
		this.mActivityFragmentSupport = activityFragment;
		inflater = LayoutInflater.from(activityFragment);
		// Avatars are cached under Constant.CACHE_DIR_PATH. They use icon_user both while loading
		// and on failure, so a person without a picture shows the default icon.
		mBitmapUtils = new BitmapUtils(activityFragment, Constant.CACHE_DIR_PATH);
		 mBitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_user);
		 mBitmapUtils.configDefaultLoadingImage(R.drawable.icon_user);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final HodlerView mHodlerView;
		// Lookups run only for a freshly inflated row. Recycled rows reuse the stored holder.
		if (convertView == null) {
			mHodlerView = new HodlerView();
			convertView = inflater.inflate(R.layout.item_mypublishinfoitem,
					null);
			mHodlerView.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			mHodlerView.tv_phone = (TextView) convertView
					.findViewById(R.id.tv_phone);
			mHodlerView.image_call = (ImageView) convertView
					.findViewById(R.id.image_call);
			mHodlerView.image_user = (CircularImageView) convertView
					.findViewById(R.id.image_user);
			convertView.setTag(mHodlerView);
		} else {
			mHodlerView = (HodlerView) convertView.getTag();
		}
		mHodlerView.tv_name.setText(getItem(position).getUserName());
		// The displayed number goes through MobileInVisible.maskPhone, while the call icon passes
		// the item's unaltered number to the dialog.
		mHodlerView.tv_phone.setText(MobileInVisible.maskPhone(getItem(position).getPhone()));
		mBitmapUtils.display(mHodlerView.image_user, getItem(position).getIcon());
		// The call listener is bound again on each call, so a recycled view calls the person now
		// at this position.
		onClickView(convertView, mHodlerView, position);
		return convertView;

	}

	private class HodlerView {
		TextView tv_name;
		TextView tv_phone;
		ImageView image_call;
		CircularImageView image_user;
	}

	private void onClickView(View convertView, HodlerView mHodlerView,
			final int position) {
		mHodlerView.image_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The item is read at click time, so the number comes from the list as it stands
				// when the icon is tapped.
				showContact(getItem(position).getPhone());
			}
		});

	}
	
	/**
	 * The dialog receives the number and shows the my_need_affirmcall text as its prompt.
	 */
	private void showContact(String tel) {
		new CallUserDialog(mActivityFragmentSupport, tel).show(mActivityFragmentSupport
				.getResources().getString(R.string.my_need_affirmcall));
	}
}
