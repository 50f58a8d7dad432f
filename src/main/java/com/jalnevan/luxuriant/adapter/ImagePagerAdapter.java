/*
 * Feeds a ViewPager in one of two modes, fixed by the constructor used. One mode shows local
 * drawable ids. The other shows banners, loaded through BitmapUtils with the cache folder and
 * loading/failed placeholder images. Each page is a new full-size ImageView added in
 * instantiateItem and removed in destroyItem. In banner mode with isClick true, tapping a page
 * opens HomeTuoGaunActivity and passes the banner id as HTML_ID.
 */
package com.jalnevan.luxuriant.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalnevan.luxuriant.Constant;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.activity.HomeTuoGaunActivity;
import com.jalnevan.luxuriant.model.entity.HomeBanner;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 轮播图：本地图片（drawable id）或广告（图片地址）。广告可点时，点一张打开托管申请页并显示该广告的 HTML。
 */
public class ImagePagerAdapter extends PagerAdapter {

	private final Context mContext;
	/**
	 * Only one of mImageIds and mBanners is set, and mImageIds non-null selects the local mode
	 * throughout.
	 */
	private List<Integer> mImageIds;
	private List<HomeBanner> mBanners;
	/** 广告是否可点击打开详情 */
	private boolean isClick;
	private BitmapUtils mBitmapUtils;

	public ImagePagerAdapter(Context context, List<Integer> imageIds) {
		mContext = context;
		mImageIds = imageIds;
	}

	public ImagePagerAdapter(Context context, List<HomeBanner> banners, boolean isClick) {
		mContext = context;
		mBanners = banners;
		this.isClick = isClick;
		// BitmapUtils exists only in banner mode; the local-image path never reaches mBitmapUtils.
		mBitmapUtils = new BitmapUtils(context, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconloding);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_icon);
	}

	@Override
	public int getCount() {
		// Passing a null list to the constructor in use makes this call throw.
		return mImageIds != null ? mImageIds.size() : mBanners.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(mContext);
		// FIT_XY stretches each image to fill the page, ignoring its aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		if (mImageIds != null) {
			imageView.setImageResource(mImageIds.get(position));
		} else {
			final HomeBanner banner = mBanners.get(position);
			mBitmapUtils.display(imageView, banner.getImg());
			if (isClick) {
				imageView.setOnClickListener(new View.OnClickListener() {
					// banner is final and captured per page, so each listener opens that page's
					// own banner.
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(mContext, HomeTuoGaunActivity.class);
						intent.putExtra("HTML_ID", banner.getId());
						mContext.startActivity(intent);
					}
				});
			}
		}
		// Adding the view and returning it as the key is what isViewFromObject relies on below.
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The key returned by instantiateItem is the view itself, so it can be removed directly.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
