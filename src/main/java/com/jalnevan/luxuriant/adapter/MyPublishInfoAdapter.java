/*
 * Lists the quotes received for a post, one PublishSchemeEntity per row, with the quoter's name,
 * avatar, masked phone, price and payment state. The quote kind passed to the constructor picks
 * the row label. It is also forwarded when the view button opens MyPublishInfoOrderActivity. The
 * call icon opens CallUserDialog, but only for numbers that ToolsRegex accepts as mobile numbers.
 */
package com.jalnevan.luxuriant.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.benefit.buy.library.utils.tools.ToolsRegex;
import com.benefit.buy.library.views.CircularImageView;
import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.Constant;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.activity.MyPublishInfoOrderActivity;
import com.jalnevan.luxuriant.model.entity.PublishSchemeEntity;
import com.jalnevan.luxuriant.utils.MobileInVisible;
import com.jalnevan.luxuriant.views.popwindow.CallUserDialog;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 我的发布 信息 方案 适配器
 */
public class MyPublishInfoAdapter extends ArrayAdapter<PublishSchemeEntity> {

	private final LayoutInflater inflater;
	private final ActivityFragmentSupport mActivityFragmentSupport;
	private final BitmapUtils mBitmapUtils;
	
	/**
	 * Quote kind, fixed at construction: 1 is design, 2 is construction, 3 is quality inspection.
	 */
	private final int mwhatNumber;
	
	public MyPublishInfoAdapter(ActivityFragmentSupport activityFragment,
			List<PublishSchemeEntity> mPublishSchemeList, int whatNumber) {
		super(activityFragment, R.layout.item_mypublishinfofanganitem,
				mPublishSchemeList);
		this.mActivityFragmentSupport = activityFragment;
		mwhatNumber = whatNumber;
		
		inflater = LayoutInflater.from(activityFragment);
		mBitmapUtils = new BitmapUtils(activityFragment, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_user);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.icon_user);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final HodlerView mHodlerView;
		if (convertView == null) {
			mHodlerView = new HodlerView();
			convertView = inflater.inflate(
					R.layout.item_mypublishinfofanganitem, null);
			mHodlerView.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			mHodlerView.image_user = (CircularImageView) convertView
					.findViewById(R.id.image_user);
			mHodlerView.tv_shigong = (TextView) convertView
					.findViewById(R.id.tv_shigong);
			mHodlerView.tv_shigongmoney = (TextView) convertView
					.findViewById(R.id.tv_shigongmoney);
			mHodlerView.tv_look = (TextView) convertView
					.findViewById(R.id.tv_look);
			mHodlerView.tv_phone = (TextView) convertView
					.findViewById(R.id.tv_phone);
			mHodlerView.tv_state = (TextView) convertView
					.findViewById(R.id.tv_state);
			mHodlerView.image_call = (ImageView) convertView
					.findViewById(R.id.image_call);
			
			convertView.setTag(mHodlerView);
		} else {
			mHodlerView = (HodlerView) convertView.getTag();
		}
		PublishSchemeEntity meEntity = getItem(position);
		mHodlerView.tv_name.setText(meEntity.getUserName());
		// The state badge is made visible before the state switch, so a recycled row that was
		// hidden for state -1 or 0 shows again for states 1 and 2.
		mHodlerView.tv_state.setVisibility(View.VISIBLE);
		mBitmapUtils.display(mHodlerView.image_user, meEntity.getUserIcon());
		// Only the displayed number is masked. The click handlers use the entity's full number.
		mHodlerView.tv_phone.setText(MobileInVisible.maskPhone(meEntity.getPhone()));
		// Labels by kind: 1 gives 设计报价, 2 gives 施工报价, 3 gives 质检报价.
		switch (mwhatNumber) {
			case 1:
				mHodlerView.tv_shigong.setText("设计报价");
				break;
			case 2:
				mHodlerView.tv_shigong.setText("施工报价");
				break;
			case 3:
				mHodlerView.tv_shigong.setText("质检报价");
				break;

		}
		mHodlerView.tv_look.setVisibility(View.VISIBLE);
		
		mHodlerView.tv_shigongmoney.setText(meEntity.getPrice());
		// Handlers are rebound on each call, so they act on the entity now at this position.
		onClickView(convertView, mHodlerView, position, meEntity);

		// States -1 and 0 hide the badge. State 1 shows 待支付 in the header colour with a blue
		// border, and state 2 shows 已支付 in orange with an orange border.
		switch (meEntity.getState()) {
		case -1:
		case 0:
			mHodlerView.tv_state.setVisibility(View.GONE);
			break;
		case 1:// 待支付
			mHodlerView.tv_state.setText("待支付");
			mHodlerView.tv_state.setTextColor(mActivityFragmentSupport.getResources().getColor(R.color.header));
			mHodlerView.tv_state.setBackground(mActivityFragmentSupport.getResources().getDrawable(R.drawable.btn_bluecircleborderframe));
			break;
		case 2:
			mHodlerView.tv_state.setText("已支付");
			mHodlerView.tv_state.setTextColor(mActivityFragmentSupport.getResources().getColor(R.color.orange));
			mHodlerView.tv_state.setBackground(mActivityFragmentSupport.getResources().getDrawable(R.drawable.btn_orangeborder));
			break;
		}
		
		return convertView;

	}

	private class HodlerView {
		TextView tv_name;
		CircularImageView image_user;
		TextView tv_shigong;
		TextView tv_shigongmoney;
		TextView tv_look;
		TextView tv_phone;
		TextView tv_state;
		ImageView image_call;
	}

	private void onClickView(View convertView, HodlerView mHodlerView,
			int position, final PublishSchemeEntity meEntity) {
		
		mHodlerView.image_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If the number fails the mobile check, the tap does nothing.
				if (ToolsRegex.isMobileNumber(meEntity.getPhone())) {
					showContact(meEntity.getPhone());
				}
			}
		});
		
		mHodlerView.tv_look.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The order screen receives the quote as intent_data and the quote kind as
				// intent_type.
				Intent intent = new Intent();
				intent.setClass(mActivityFragmentSupport,MyPublishInfoOrderActivity.class);
				intent.putExtra("intent_data", meEntity);
				intent.putExtra("intent_type", mwhatNumber);
				mActivityFragmentSupport.startActivity(intent);
			}
		});
	}
	
	/**
	 * Uses the same dialog and prompt text as the contact list.
	 */
	private void showContact(String tel) {
		new CallUserDialog(mActivityFragmentSupport, tel).show(mActivityFragmentSupport
				.getResources().getString(R.string.my_need_affirmcall));
	}
	
}
