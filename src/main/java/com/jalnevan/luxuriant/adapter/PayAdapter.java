/*
 * Renders the shops of an order on the payment screen, one ShopOrderEntity per row with its name
 * and currency-prefixed price. Each row uses a view holder kept in its tag.
 */
package com.jalnevan.luxuriant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.benefit.buy.library.utils.tools.ToolsKit;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.model.entity.ShopOrderEntity;

import java.util.List;

/**
 * 支付界面 适配器
 */
public class PayAdapter extends ArrayAdapter<ShopOrderEntity> {

	private LayoutInflater inflater;

	public PayAdapter(Context context, List<ShopOrderEntity> objects) {
		super(context, R.layout.item_pay_shop, objects);
		// The inflater is created once here and reused for every new row.
		init(context);
	}

	private void init(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HodlerView mHodlerView;
		// Row views are looked up only on first inflation. A recycled row reuses the holder from
		// its tag.
		if (convertView == null) {
			mHodlerView = new HodlerView();
			convertView = inflater.inflate(R.layout.item_pay_shop, null);
			mHodlerView.mNameTextView = (TextView) convertView
					.findViewById(R.id.shop_name);
			mHodlerView.mPriceTextView = (TextView) convertView
					.findViewById(R.id.shop_price);
			convertView.setTag(mHodlerView);
		} else {
			mHodlerView = (HodlerView) convertView.getTag();
		}
		ShopOrderEntity mShopModel = getItem(position);
		mHodlerView.mNameTextView.setText(mShopModel.getShopName());
		// The currency prefix is read from string resources on every bind, so it follows the app's
		// resource configuration.
		String money = getContext().getResources().getString(R.string.money);
		Double price = mShopModel.getShopPrice();
		// The price line is written only when getShopPrice is non-null. It consists of the
		// R.string.money prefix followed by ToolsKit.stringPrice of the amount. Without a price
		// it is cleared.
		if (price != null) {
			mHodlerView.mPriceTextView.setText(new StringBuilder(money)
			.append(ToolsKit.stringPrice(price)).toString());
		} else {
			mHodlerView.mPriceTextView.setText("");
		}
		return convertView;
	}

	private class HodlerView {
		TextView mNameTextView;
		TextView mPriceTextView;
	}
}
