/*
 * Shows a pull-to-refresh list of goods under an auto-scrolling banner header, loaded from the
 * server a page at a time. Setup adds the header to the list, registers this fragment as the
 * listener on both protocols, and requests page 1 of goods plus the banner ads. Replies arrive in
 * OnMessageResponse, which picks a branch by URL suffix. The fields page and allPage are shared
 * between that handler and the refresh and load-more callbacks: a refresh resets page to 1 so the
 * next goods reply clears the list, and load-more moves page forward only while it is below
 * allPage.
 */
package com.jalnevan.luxuriant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsJson;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.viewpagerindicator.LinePageIndicator;
import com.benefit.buy.library.views.xlistview.XListView;
import com.jalnevan.luxuriant.ProtocolUrl;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.adapter.ImagePagerAdapter;
import com.jalnevan.luxuriant.adapter.MallGoodsListAdapter;
import com.jalnevan.luxuriant.model.entity.BaseEntity;
import com.jalnevan.luxuriant.model.entity.GoodsEntity;
import com.jalnevan.luxuriant.model.entity.HomeBanner;
import com.jalnevan.luxuriant.model.entity.PageModel;
import com.jalnevan.luxuriant.model.protocol.HomeProtocol;
import com.jalnevan.luxuriant.model.protocol.MallProtocol;
import com.jalnevan.luxuriant.utils.CommonAutoViewpager;
import com.jalnevan.luxuriant.views.viewpage.AutoScrollViewPager;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 商城
 * 
 * @ClassName: MallFragment
 * @PackageName: com.jalnevan.luxuriant.fragment
 */
public class MallFragment extends FragmentSupport implements XListView.IXListViewListener {
	@ViewInject(R.id.listview)
	private XListView mXlistview;

	private List<GoodsEntity> mGoodsList;
	private MallGoodsListAdapter mGoodsListAdapter;
	private MallProtocol mProtocol;

	private AutoScrollViewPager viewPager;
	private LinePageIndicator indicator;

	/**
	 * Page number of the latest goods request. The reply handler reads it to decide whether to
	 * clear the list, so it must be set before each request is sent.
	 */
	private int page = 1;
	/**
	 * Total page count from the last goods reply. It stays 0 until a reply arrives, so load-more
	 * before then only shows the end marker.
	 */
	private int allPage;
	
	private HomeProtocol mHomeBannerProtocol;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.fragment_mall);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		// Injection has to run after viewMain sets the layout, because the @ViewInject fields are
		// looked up in that view, and initWidget needs mXlistview.
		ViewUtils.inject(this, mActivityFragmentView);
		initWidget();
		// Must follow initWidget, because the adapter is built on the mGoodsList instance created
		// there. The adapter and the reply handler share that one list.
		initData();
		return mActivityFragmentView;
	}

	private void initData() {
		mGoodsListAdapter = new MallGoodsListAdapter(mActivity, mGoodsList);
		mXlistview.setAdapter(mGoodsListAdapter);
		mGoodsListAdapter.notifyDataSetChanged();
	}

	public void initWidget() {
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		// Inflated against the list so its layout params fit, but not attached. addHeaderView
		// attaches it.
		View headerView = inflater.inflate(R.layout.view_home_list_header,
				mXlistview, false);
		viewPager = (AutoScrollViewPager) headerView
				.findViewById(R.id.view_pager);
		indicator = (LinePageIndicator) headerView
				.findViewById(R.id.indicator);
		CommonAutoViewpager.setViewpager(mActivity, headerView);
		mXlistview.addHeaderView(headerView);
		
		initWithCenterBar();
		mGoodsList = new ArrayList<GoodsEntity>();
		mCenterTextView.setVisibility(View.VISIBLE);
		mCenterTextView.setText(getString(R.string.hc_good));

		mXlistview.setXListViewListener(this);
		// Load-more stays off until the first goods reply reports more than one page.
		mXlistview.setPullLoadEnable(false);
		mXlistview.setPullRefreshEnable(true);
		mProtocol = new MallProtocol(mActivity);
		mProtocol.addResponseListener(this);
		
		mHomeBannerProtocol = new HomeProtocol(mActivity);
		mHomeBannerProtocol.addResponseListener(this );

		page = 1;
		mProtocol.getGoodsList(page);
		mHomeBannerProtocol.getHomeAd(1005);
		mActivityFragmentView.viewLoading(View.VISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!mActivity.validateInternetmain()) {
			mActivityFragmentView.viewMainGone();
		} else {
			mActivityFragmentView.viewEmptyGone();
		}
	}

	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status)
			throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// Called for every reply, banner replies included, so the refresh header closes whichever
		// request returns.
		mXlistview.stopRefresh();
		if (url.endsWith(ProtocolUrl.APP_SHOP_GETGOODSLIST)) {
			// A BaseEntity here means the reply holds no page, so the list is left as it is.
			if (!(jo instanceof BaseEntity)) {
				PageModel<GoodsEntity> goodsPage = (PageModel<GoodsEntity>) jo;
				allPage = goodsPage.getAllPages();

				if (page == 1) {
					mGoodsList.clear();
				}
				// For example, with allPage 3, replies for pages 1 and 2 turn pull-to-load on, and
				// the reply for page 3 turns it off.
				if (page >= allPage) {
					mXlistview.setPullLoadEnable(false);
				} else {
					mXlistview.setPullLoadEnable(true);
				}

				if (!ToolsKit.isEmpty(goodsPage.getResults())) {
					mGoodsList.addAll(goodsPage.getResults());
				}
				mGoodsListAdapter.notifyDataSetChanged();
			}
		} else if (url.endsWith(ProtocolUrl.APP_HOME_BANNER)){
			BaseEntity mBaseEntity = (BaseEntity) jo;
			if (mBaseEntity != null) {
				// The data payload is serialised back to JSON and parsed again with a TypeToken,
				// so it can be read as a typed HomeBanner list.
				String dataConfig = ToolsJson.toJson(mBaseEntity.getData());
				if (!ToolsKit.isEmpty(dataConfig)) {
					Type type = new TypeToken<ArrayList<HomeBanner>>() {}.getType();
					List<HomeBanner> listBanner = ToolsJson.parseObjecta(dataConfig, type);
					if (!ToolsKit.isEmpty(listBanner)) {
						homeAds(listBanner);
					}
				}	
			}
		}
	}

	@Override
	public void onRefresh() {
		// Resetting to 1 makes the reply handler clear the list before adding the fresh results.
		page = 1;
		mProtocol.getGoodsList(page);
	}

	@Override
	public void onLoadMore() {
		// For example, on page 2 of 3 this requests page 3; on page 3 of 3 it only shows the end
		// marker.
		if (page < allPage) {
			page++;
			mProtocol.getGoodsList(page);
		} else {
			mXlistview.showLoadEnd();
		}
	}

	/**
	 *  轮播广告数据
	 * 
	 * @param ads
	 */
	private void homeAds(List<HomeBanner> ads) {
		if (!ToolsKit.isEmpty(ads)) {
			viewPager.startAutoScroll();
			// With a single banner, the indicator is hidden and the auto-scroll that was just
			// started is stopped again.
			if (ads.size() == 1) {
				indicator.setVisibility(View.GONE);
				viewPager.stopAutoScroll();
			}
			viewPager.setAdapter(new ImagePagerAdapter(mActivity, ads, true));
			indicator.setViewPager(viewPager);
		}
	}
}
