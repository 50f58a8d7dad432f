/*
 * Shows a single image, given as a string, in a zoomable PhotoView that fills the fragment.
 * newInstance stores the string, and onCreateView inflates the layout and injects the view. It
 * then hides the empty view, loading view and navigation bar, and hands the string to BitmapUtils.
 * BitmapUtils loads the image into the view and caches it under Constant.CACHE_DIR_PATH.
 */
package com.jalnevan.luxuriant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.benefit.buy.library.photoview.PhotoView;
import com.jalnevan.luxuriant.Constant;
import com.jalnevan.luxuriant.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class SiftImageFragment extends FragmentSupport {

    @ViewInject(value = R.id.case_image)
    private PhotoView mImageView;

    private String image;

    /**
     * The argument is cast to String, so anything else passed here throws ClassCastException; the
     * same value is kept in both object and image.
     */
    public static FragmentSupport newInstance(Object object) {
        SiftImageFragment fragmentSupport = new SiftImageFragment();
        if (fragmentSupport.object == null) {
            fragmentSupport.object = object;
            fragmentSupport.image = (String) object;
        }
        return fragmentSupport;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mActivityFragmentView.viewMain(R.layout.fragment_cases);
        mActivityFragmentView.viewEmpty(R.layout.activity_empty);
        mActivityFragmentView.viewEmptyGone();
        mActivityFragmentView.viewLoading(View.GONE);
        mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);
        // Injection must come before initWithWidget, which reads mImageView.
        ViewUtils.inject(this, mActivityFragmentView);
        initWithWidget();
        return mActivityFragmentView;
    }


    private BitmapUtils mBitmapUtils;

    private void initWithWidget() {
        // The loading and failure placeholders are configured before display so that they apply to
        // this request.
        mBitmapUtils = new BitmapUtils(mActivity, Constant.CACHE_DIR_PATH);
        mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_icon);
        mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconloding);
        mBitmapUtils.display(mImageView, image);
    }

}
