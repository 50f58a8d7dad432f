/*
 * Shows a static about-us screen inside the shared activity-fragment container. onCreate builds
 * the layout with the empty and loading views hidden, injects the views and then calls initWidget.
 * initWidget paints the navigation bar white, sets the title and back icon, and calls a content
 * hook that is empty.
 */
package com.jalnevan.luxuriant.activity.user;

import android.os.Bundle;
import android.view.View;

import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * description: 关于我们
 */
public class AboutOurActivity extends ActivityFragmentSupport {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityFragmentView.viewMain(R.layout.activity_about);
        mActivityFragmentView.viewEmpty(R.layout.activity_empty);
        mActivityFragmentView.viewEmptyGone();
        mActivityFragmentView.viewLoading(View.GONE);
        mActivityFragmentView.clipToPadding(true);
        setContentView(mActivityFragmentView);
        // Injection runs after setContentView so the annotated members resolve against the
        // attached layout.
        ViewUtils.inject(this);
        initWidget();
    }

    @Override
    public void initWidget() {
        // The bar color is set before initWithBar, which prepares mLeftTextView and mLeftImageView
        // for the lines below.
        mActivityFragmentView.getNavitionBarView().setBackgroundColor(getResources().getColor(R.color.white));
        initWithBar();
        mLeftTextView.setVisibility(View.VISIBLE);
        mLeftTextView.setText(getString(R.string.setting_aboutus));
        mLeftTextView.setTextColor(getResources().getColor(R.color.text_color_a));
        mLeftImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_loginback));
        initWithContent();
    }

    private void initWithContent() {

    }

    /**
     * The empty id list binds this handler to no view.
     */
    @OnClick({})
    public void viewClick(View view) {
    }

}
