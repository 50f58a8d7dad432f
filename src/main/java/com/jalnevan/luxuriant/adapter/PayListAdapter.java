/*
 * Lists the payment methods on the payment screen, one PayOptionBase per row, each with a name, an
 * icon and a round selection mark. A status of 1 marks the chosen method. Rows are recycled
 * through a holder kept in the view tag.
 */
package com.jalnevan.luxuriant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.benefit.buy.library.views.HandyTextView;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.model.entity.PayOptionBase;

import java.util.List;

/**
 * 支付界面支付方案 适配器
 */
public class PayListAdapter extends ArrayAdapter<PayOptionBase> {

	private LayoutInflater mInflater;

	public PayListAdapter(Context context, List<PayOptionBase> objects) {
		super(context, R.layout.item_pay_order, objects);
		init(context);
	}

	private void init(Context context) {
		// Created once and reused for every new row.
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HodlerView mHodlerView;
		if (convertView == null) {
			mHodlerView = new HodlerView();
			convertView = mInflater.inflate(R.layout.item_pay_order, null);
			mHodlerView.mTitle = (HandyTextView) convertView
					.findViewById(R.id.item_menu);
			mHodlerView.mImg = (ImageView) convertView
					.findViewById(R.id.item_img);
			mHodlerView.mSelect = (ImageView) convertView
					.findViewById(R.id.select_img);
			convertView.setTag(mHodlerView);
		} else {
			// A recycled row reuses the holder that was stored when it was first inflated.
			mHodlerView = (HodlerView) convertView.getTag();
		}
		PayOptionBase mBaseModel = getItem(position);
		int hide = mBaseModel.getHidePay();
		// Only a hidePay of zero or more binds the title, icon and selection mark. A negative
		// value resets them to the layout's defaults.
		if (hide >= 0) {
			mHodlerView.mTitle.setText(mBaseModel.getName());
			// getIcon is used as a drawable resource id.
			mHodlerView.mImg.setImageResource(mBaseModel.getIcon());
			// Status 1 shows the selected circle and any other value shows the unselected one, so
			// only options with status 1 appear chosen.
			if (mBaseModel.getStatus() == 1) {
				mHodlerView.mSelect
						.setImageResource(R.drawable.icon_circletipsselect);
			} else {
				mHodlerView.mSelect
						.setImageResource(R.drawable.icon_circletipsunselect);
			}
		} else {
			// Clearing all three views keeps a recycled row from showing the previous option's
			// name, icon or selection.
			mHodlerView.mTitle.setText("");
			mHodlerView.mImg.setImageDrawable(null);
			mHodlerView.mSelect.setImageResource(R.drawable.icon_circletipsunselect);
		}
		return convertView;
	}

	private class HodlerView {
		HandyTextView mTitle;
		ImageView mSelect;
		ImageView mImg;
	}

}
