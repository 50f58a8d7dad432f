/*
 * Pages through images in a ViewPager and shows the current page number, counted from 1, next to
 * the total. initWidget fills imagesList before initData builds the adapter. When intent_type is
 * 112 the images come from a server call; otherwise they come from the IMAGES string list or, if
 * that is empty, from the img values of the ADIMAGES entities. In the server case the list is
 * still empty when initData runs, so OnMessageResponse appends the returned images and rebuilds
 * the adapter.
 */
package com.jalnevan.luxuriant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.ProtocolUrl;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.adapter.SiftImagePagerAdapter;
import com.jalnevan.luxuriant.model.entity.BaseEntity;
import com.jalnevan.luxuriant.model.entity.ImageEntity;
import com.jalnevan.luxuriant.model.protocol.HomeProtocol;
import com.jalnevan.luxuriant.views.ViewPagerFixed;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SiftImagesActivity extends ActivityFragmentSupport {

	@ViewInject(R.id.image_pager)
	private ViewPagerFixed mViewpager;
	@ViewInject(R.id.page_tv)
	private TextView pageTv;
	@ViewInject(R.id.page_tv_all)
	private TextView pageTvAll;

	// 适配器
	private SiftImagePagerAdapter madapter;
	// 图片集合
	private ArrayList<String> imagesList;
	// 当前page
	private int page = 0;
	private int pageindex;
	// 接口
	private HomeProtocol mProtocol;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mActivityFragmentView.viewMain(R.layout.common_view_pager);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.clipToPadding(true);
		setContentView(mActivityFragmentView);
		ViewUtils.inject(this);

		initWidget();
		initData();
	}

	@Override
	public void initData() {
		super.initData();

		madapter = new SiftImagePagerAdapter(this, imagesList);
		mViewpager.setAdapter(madapter);
		pageTvAll.setText(imagesList.size() + "");
		// page counts from 1 while ViewPager items count from 0, so PAGE = 3 opens item 2.
		mViewpager.setCurrentItem(page - 1);
		// page is 0 only if the caller sends PAGE = 0, and in that case the current-page text is
		// left as it is in the layout.
		if (page != 0) {
			pageTv.setText(page + "");
		}

		// 图片翻页监听
		mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Reads the pager's own current item and adds 1 for display, so item 0 shows as 1.
				pageindex = mViewpager.getCurrentItem() + 1;
				pageTv.setText(pageindex + "");
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

		});
		madapter.notifyDataSetChanged();
	}

	@Override
	public void initWidget() {
		mProtocol = new HomeProtocol(this);
		mProtocol.addResponseListener(this);

		Intent intent = getIntent();
		// Defaults to 1, the first image; initData subtracts 1 to get the pager index.
		page = intent.getIntExtra("PAGE", 1);

		/* 获取传过来的数据 */
		String intentId = intent.getStringExtra("intent_id");
		int mType = intent.getIntExtra("intent_type", 0);
		imagesList = new ArrayList<String>();
		imagesList.clear();

		// Type 112 loads images asynchronously, so the list stays empty here until
		// OnMessageResponse fills it.
		if (mType == 112) { // 从接口获取图片
			mProtocol.getDesignDetail(intentId);
		} else {
			/* 选择传进来的数据类型 */
			List<String> list = intent.getStringArrayListExtra("IMAGES");
			// IMAGES wins when it is non-empty; otherwise ADIMAGES must be present, because its
			// list is iterated without a null check.
			if (!ToolsKit.isEmpty(list)) {
				imagesList.addAll(list);
			} else {
				List<ImageEntity> ads = (List<ImageEntity>) intent.getSerializableExtra("ADIMAGES");
				for (int i = 0; i < ads.size(); i++) {
					imagesList.add(ads.get(i).getImg());
				}
			}
		}

		// Gives the bar a black background behind the pager and sets the left text to empty.
		mActivityFragmentView.getNavitionBarView().setBackgroundColor(getResources().getColor(R.color.black));
		initWithBar();
		mLeftTextView.setVisibility(View.VISIBLE);
		mLeftTextView.setText("");

	}

	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
		super.OnMessageResponse(url, jo, status);
		if (url.endsWith(ProtocolUrl.APP_HOME_DESIGNDETAIL)) {
			// A reply that is a BaseEntity is skipped; any other object is cast to a list of
			// ImageEntity.
			if (!(jo instanceof BaseEntity)) {
				List<ImageEntity> images = (List<ImageEntity>) jo;
				if (!ToolsKit.isEmpty(images)) {
					for (int i = 0; i < images.size(); i++) {
						imagesList.add(images.get(i).getImg());
					}
					// Builds a new adapter instead of notifying the old one, then sets the start
					// page, the total and the current number as initData does.
					madapter = new SiftImagePagerAdapter(this, imagesList);
					mViewpager.setAdapter(madapter);
					mViewpager.setCurrentItem(page - 1);
					pageTvAll.setText(imagesList.size() + "");
					pageindex = mViewpager.getCurrentItem() + 1;
					pageTv.setText(pageindex + "");
				}
			}
		}

	}
}
