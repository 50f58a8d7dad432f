/*
 * Shows goods in a list, each row with a name, unit price, description, icon and quantity stepper,
 * and sends an order for a row's good and quantity when its pay button is tapped. The adapter
 * registers itself as the response listener of its own MallProtocol, so addGoodsOrder replies come
 * back to OnMessageResponse, which hides the loading view and shows the server's message. The
 * stepper and pay handlers read the current quantity from the row's tv_number text, not from
 * stored state. The total line stays hidden until a stepper button is pressed.
 */
package com.jalnevan.luxuriant.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.Constant;
import com.jalnevan.luxuriant.ProtocolUrl;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.model.ascyn.BusinessResponse;
import com.jalnevan.luxuriant.model.entity.BaseEntity;
import com.jalnevan.luxuriant.model.entity.GoodsEntity;
import com.jalnevan.luxuriant.model.protocol.MallProtocol;
import com.lidroid.xutils.BitmapUtils;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONException;

/**
 * 商城的listview的适配器
 * 
 */
public class MallGoodsListAdapter extends ArrayAdapter<GoodsEntity> implements
		BusinessResponse {
	/**
	 * 当前的Activit的引用
	 */
	private final ActivityFragmentSupport mActivityFragmentSupport;
	private final LayoutInflater inflater;

	private final BitmapUtils mBitmapUtils;

	private final MallProtocol mProtocol;
	/**
	 * Shared by all rows: each stepper click reparses it from the clicked row's text before using
	 * it, so between clicks it holds whatever the last clicked row showed.
	 */
	private int number=1;
	public MallGoodsListAdapter(ActivityFragmentSupport activityFragment,
			List<GoodsEntity> mGoodsList) {
		super(activityFragment, R.layout.item_shoplist, mGoodsList);

		mActivityFragmentSupport = activityFragment;
		inflater = LayoutInflater.from(activityFragment);
		mBitmapUtils = new BitmapUtils(activityFragment,
				Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_iconsmallerror);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconsmall);
		mProtocol = new MallProtocol(activityFragment);
		// Once registered, every response of this protocol reaches OnMessageResponse, which then
		// filters by URL.
		mProtocol.addResponseListener(this);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HodlerView mHodlerView = null;
		if (convertView == null) {
			mHodlerView = new HodlerView();
			convertView = inflater.inflate(R.layout.item_shoplist, null);
			mHodlerView.imageView = (ImageView) convertView
					.findViewById(R.id.shops_image);
			mHodlerView.image_remove=(ImageView) convertView
					.findViewById(R.id.item_shopping_quantity_subtract);
			mHodlerView.image_add=(ImageView) convertView
					.findViewById(R.id.item_shopping_quantity_add);
			mHodlerView.tv_name = (TextView) convertView
					.findViewById(R.id.shops_name);
			mHodlerView.tv_number=(TextView) convertView.findViewById(R.id.item_shopping_number);
			mHodlerView.tv_money = (TextView) convertView
					.findViewById(R.id.goods_money);
			mHodlerView.tv_montyshow = (TextView) convertView.findViewById(R.id.tv_montyshow);
			mHodlerView.goods_info = (TextView) convertView.findViewById(R.id.goods_info);
			mHodlerView.tv_pay = (TextView) convertView
					.findViewById(R.id.tv_pay);

			convertView.setTag(mHodlerView);
		} else {
			mHodlerView = (HodlerView) convertView.getTag();
		}
		GoodsEntity mEntity = getItem(position);
		mHodlerView.tv_name.setText(mEntity.getName());
		mHodlerView.tv_money.setText(
				String.valueOf(mActivityFragmentSupport.getString(R.string.money))+String.valueOf(mEntity.getPrice()));
		mHodlerView.goods_info.setText(mEntity.getDes());
		// Each bind hides the total and resets the quantity to 1, so a reused row does not show
		// the quantity or total chosen for another good.
		mHodlerView.tv_montyshow.setVisibility(View.INVISIBLE);
		mHodlerView.tv_number.setText(String.valueOf(1));
		mBitmapUtils.display(mHodlerView.imageView, mEntity.getIcon());
		viewClick(mHodlerView,position,mEntity);
		return convertView;
	}

	private class HodlerView {
		
		TextView tv_number;
		TextView tv_montyshow;
		TextView tv_name;
		TextView tv_pay;
		TextView tv_money;
		TextView goods_info;
		ImageView imageView;
		ImageView image_remove;
		ImageView image_add;
	}
	
	/**
	 * 按钮的各种点击事件
	 * @param position 位置
	 */
	private void viewClick(final HodlerView mHodlerView,
			int position,final GoodsEntity mEntity) {
		// Read once per bind so that both stepper listeners can use it as the prefix of the total.
		final String money=mActivityFragmentSupport.getResources().getString(R.string.money);
		mHodlerView.image_remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String tvNumber=mHodlerView.tv_number.getText().toString().trim();
				// getView and both handlers only ever write a decimal integer into tv_number,
				// which is what Integer.parseInt needs here.
				number=Integer.parseInt(tvNumber);
				// The quantity never drops below 1: at 1 a message is shown and the value stays,
				// yet the total is still recomputed and shown, so a price of 12.5 at quantity 1
				// shows 12.5.
				if(number==1){
					mActivityFragmentSupport.msg("不能再少了");
				}else{
					number=number-1;
					mHodlerView.tv_number.setText(String.valueOf(number));
				}
				// The total is price times quantity, in decimal. For example, a price of 12.5 with
				// quantity 3 shows the money prefix followed by 37.5.
				mHodlerView.tv_montyshow.setText(money+
						BigDecimal.valueOf(mEntity.getPrice()).multiply(BigDecimal.valueOf(number)));
				mHodlerView.tv_montyshow.setVisibility(View.VISIBLE);
			}
		});
		mHodlerView.image_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String tvNumber=mHodlerView.tv_number.getText().toString().trim();
				number=Integer.parseInt(tvNumber);
				// There is no upper bound here; for example, 3 becomes 4 and the total becomes the
				// price times 4.
				number=number+1;
				mHodlerView.tv_number.setText(String.valueOf(number));
				mHodlerView.tv_montyshow.setText(money+
						BigDecimal.valueOf(mEntity.getPrice()).multiply(BigDecimal.valueOf(number)));
				mHodlerView.tv_montyshow.setVisibility(View.VISIBLE);
			}
		});
		mHodlerView.tv_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The quantity is sent as the text of tv_number, so it matches what the row shows
				// at that moment; the loading view shown next is hidden again in
				// OnMessageResponse.
				mProtocol.addGoodsOrder(mEntity.getId(), mHodlerView.tv_number.getText().toString().trim());
				mActivityFragmentSupport.mActivityFragmentView.viewLoading(View.VISIBLE);
			}
		});
	}

	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status)throws JSONException {
		// Loading is hidden before the URL is checked, so a reply to any request of this protocol
		// clears it.
		mActivityFragmentSupport.mActivityFragmentView.viewLoading(View.GONE);
		// Only replies whose URL ends with the add-goods-order path are handled, and only when the
		// parsed object is a BaseEntity; anything else passes without a message.
		if(url.endsWith(ProtocolUrl.APP_SHOP_ADDGOODSORDER)){
			if(jo instanceof BaseEntity){
				BaseEntity mBaseEntity=(BaseEntity) jo;
				mActivityFragmentSupport.msg(mBaseEntity.getMsg());
			}
		}
	}
}
