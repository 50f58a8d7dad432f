/*
 * Renders the goods rows on the checkout page from a list of GoodsBaseInfoEntity items. The
 * constructor hands the list to ArrayAdapter and sets up an image loader. getView reuses or
 * inflates a row and caches its child views in a holder stored as the view's tag. viewWithData
 * then fills the image, name, both prices and the count from the item at that position.
 */
package com.jalnevan.luxuriant.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.benefit.buy.library.views.HandyTextView;
import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.Constant;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.model.entity.GoodsBaseInfoEntity;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 
 * Description:在结算页的商品列表适配器 </br>
 * 
 */
public class BalanceShopAdapter extends ArrayAdapter<GoodsBaseInfoEntity> {

    private LayoutInflater mInflater;
    private ActivityFragmentSupport mContext;
    private BitmapUtils mBitmapUtils;

    /**
     * The list goes straight to ArrayAdapter, so getItem and the row count come from it. init must
     * run before any getView call because the inflater and image loader are created there.
     */
    public BalanceShopAdapter(ActivityFragmentSupport context, List<GoodsBaseInfoEntity> objects) {
        super(context, R.layout.item_goods_checkout, objects);
        init(context);
    }

    private void init(ActivityFragmentSupport cxt) {
        mInflater = LayoutInflater.from(cxt);
        mContext = cxt;
        // There is one image loader per adapter, caching under Constant.CACHE_DIR_PATH. The same
        // failure drawable is shown while loading and on error, so the image slot is never blank.
        mBitmapUtils = new BitmapUtils(cxt, Constant.CACHE_DIR_PATH);
        mBitmapUtils.configDefaultLoadFailedImage(R.drawable.fail_default);
        mBitmapUtils.configDefaultLoadingImage(R.drawable.fail_default);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HodlerView mHodlerView;
        // A null convertView means no recycled row is available, so a new one is inflated and each
        // child is looked up once. Otherwise the holder saved in the tag is reused, which avoids
        // repeated findViewById calls while scrolling.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_goods_checkout, null);
            mHodlerView = new HodlerView();
            mHodlerView.mShopImageView = (ImageView) convertView.findViewById(R.id.item_goods_img);
            mHodlerView.mShopNameTextView = (HandyTextView) convertView
                    .findViewById(R.id.item_goods_info_title);
            mHodlerView.mShopNewPriceTextView = (HandyTextView) convertView
                    .findViewById(R.id.item_goods_price_now);
            mHodlerView.mShopOldPriceTextView = (HandyTextView) convertView
                    .findViewById(R.id.item_goods_price_old);
            mHodlerView.mOldPriceView = convertView.findViewById(R.id.view_price_old);
            mHodlerView.mNum = (HandyTextView) convertView
                    .findViewById(R.id.item_header_shopping_cart_num);
            convertView.setTag(mHodlerView);
        } else {
            mHodlerView = (HodlerView) convertView.getTag();
        }
        viewWithData(position, convertView, parent, mHodlerView);
        return convertView;
    }

    private void viewWithData(int position, View convertView, ViewGroup parent,
            HodlerView mHodlerView) {
        // Every field is rewritten on each call, so a recycled row keeps nothing from its previous
        // item.
        GoodsBaseInfoEntity mShopCar = getItem(position);
        mBitmapUtils.display(mHodlerView.mShopImageView, mShopCar.getIcon());
        mHodlerView.mShopNameTextView.setText(mShopCar.getGoodsName());
        String sign = mContext.getResources().getString(R.string.money);
        double oldPrice = mShopCar.getOldPrice();
        
        double price = mShopCar.getNowPrice();
        // The currency sign from resources is joined with the double's default text form. A price
        // of 12.5 shows as the sign followed by "12.5", and a price of 12 shows as the sign
        // followed by "12.0".
        mHodlerView.mShopNewPriceTextView.setText(sign + price);
        mHodlerView.mShopOldPriceTextView.setText(sign + oldPrice);
        // Appending "" turns the int count into text; a bare int passed to setText would be taken
        // as a string resource id.
        mHodlerView.mNum.setText(mShopCar.getCount() + "");

    }

    private class HodlerView {
        ImageView mShopImageView;// 商品图片
        HandyTextView mShopNameTextView;// 商品名称
        HandyTextView mShopNewPriceTextView;// 商品现价
        HandyTextView mShopOldPriceTextView;// 商品原价
        View mOldPriceView;
        HandyTextView mNum; // 数量
    }
}
