/*
 * Lists the user's decoration orders under four tabs, fetched page by page. initWidget sets up the
 * bar, the list callbacks, the protocol and a tab header, and initData creates the order list and
 * its adapter. onResume then asks for page 1 of the current type, so the list reloads each time
 * the screen returns to the foreground. Selecting a tab, pulling to refresh and loading more all
 * go through getDecortedOrder with the shared needType and page fields. OnMessageResponse merges
 * each answer into mDecortedList for the adapter.
 */
package com.jalnevan.luxuriant.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.xlistview.XListView;
import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.ProtocolUrl;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.adapter.MyDecortedOrderAdapter;
import com.jalnevan.luxuriant.model.entity.BaseEntity;
import com.jalnevan.luxuriant.model.entity.DecortedListEntity;
import com.jalnevan.luxuriant.model.entity.PageModel;
import com.jalnevan.luxuriant.model.protocol.MyDecortedProtocol;
import com.jalnevan.luxuriant.views.AnimTabsView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 我在装修中的订单列表
 * 
 */

public class MyDecortedOrderActivity extends ActivityFragmentSupport implements
		com.benefit.buy.library.views.xlistview.XListView.IXListViewListener {

	@ViewInject(R.id.listview)
	private XListView mXlistView;
	@ViewInject(R.id.view_backtop)
	private View view_backtop;
	private AnimTabsView mTabsView;
	/**
	 * needType is the selected tab's position plus one, so it runs from 1 to 4; page and allPage
	 * track paging for that type.
	 */
	private int page = 1, allPage, needType = 1;
	private MyDecortedOrderAdapter mAdapter;
	private MyDecortedProtocol mDecortedProtocol;
	private List<DecortedListEntity> mDecortedList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before content is added, so it comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mActivityFragmentView.viewMain(R.layout.activity_xlistview);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.clipToPadding(true);// 设置内容显示下面
		setContentView(mActivityFragmentView);
		// 注入view和事件
		ViewUtils.inject(this);
		// initWidget adds the tab header through setupViews before initData sets the adapter. It
		// also creates mDecortedProtocol, which onResume needs.
		initWidget();
		initData();
	}

	@Override
	public void initWidget() {
		view_backtop.setVisibility(View.GONE);
		mActivityFragmentView.getNavitionBarView().setBackgroundColor(
				getResources().getColor(R.color.white));// 设置NavigationBar背景颜色
		// 左部按钮
		initWithBar();
		mLeftTextView.setVisibility(View.VISIBLE);
		mLeftTextView.setText(getString(R.string.my_decortedorder_title));
		mLeftTextView.setTextColor(getResources()
				.getColor(R.color.text_color_a));
		mLeftImageView.setImageDrawable(getResources().getDrawable(
				R.drawable.icon_loginback));
		mXlistView.setXListViewListener(this);
		mXlistView.setPullLoadEnable(false);
		mXlistView.setPullRefreshEnable(true);

		mDecortedProtocol = new MyDecortedProtocol(this);
		mDecortedProtocol.addResponseListener(this);
		setupViews();

	}
	
	@Override
	public void onResume(){
		super.onResume();
		// No request is made in onCreate. This call resets page to 1 and loads the first page both
		// at start and whenever the user comes back; the page-1 answer replaces the old rows.
		mDecortedProtocol.getDecortedOrder(getLoginUser(), needType,
				page = 1);
	}

	@Override
	public void initData() {
		super.initData();
		mDecortedList = new ArrayList<DecortedListEntity>();
		mAdapter = new MyDecortedOrderAdapter(this, mDecortedList);
		mXlistView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 设置头部
	 */
	private void setupViews() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View headerView = inflater.inflate(R.layout.include_mypublishheader, mXlistView, false);
		mTabsView = (AnimTabsView) headerView.findViewById(R.id.publiclisten_tab);
		mXlistView.addHeaderView(headerView);
		mTabsView.addItem("验房订单");
		mTabsView.addItem("设计订单");
		mTabsView.addItem("施工订单");
		mTabsView.addItem("质检订单");
		mTabsView
				.setOnAnimTabsItemViewChangeListener(new AnimTabsView.IAnimTabsItemViewChangeListener() {

					@Override
					public void onChange(AnimTabsView tabsView, int selectedPosition,
							int previousPosition) {
						
						// Tab positions 0 to 3 become types 1 to 4; for example, the third tab,
						// 施工订单, gives 3. The adapter is told the new type, and page 1 of it is
						// requested, so the answer clears the previous tab's rows.
						needType = selectedPosition + 1;
						mAdapter.setType(needType);
						mDecortedProtocol.getDecortedOrder(getLoginUser(),
								needType, page = 1);
						mActivityFragmentView.viewLoading(View.VISIBLE);
					}
				});
	}

	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status)
			throws JSONException {
		super.OnMessageResponse(url, jo, status);
		mXlistView.stopRefresh();
		// Only answers whose URL ends with the house-order endpoint are handled here; any other
		// answer gets only the superclass handling.
		if (url.endsWith(ProtocolUrl.APP_PME_GETHOUSEORDER)) {
			if (jo instanceof BaseEntity) {
				BaseEntity mBaseEntity = (BaseEntity) jo;
				msg(mBaseEntity.getMsg());
			} else {
				PageModel<DecortedListEntity> orderPage = (PageModel<DecortedListEntity>) jo;
				List<DecortedListEntity> mContentList = orderPage.getResults();
				allPage = orderPage.getAllPages();
				// Pages after the first are appended, so scrolled-in rows stay in place until a
				// refresh, a tab change or onResume asks for page 1 again.
				if (page == 1) {// 首页获取时清空
					mDecortedList.clear();
				}
				// 判断是否有更多数据
				if (page == allPage) {
					mXlistView.setPullLoadEnable(false);
				} else {
					mXlistView.setPullLoadEnable(true);
				}
				if (!ToolsKit.isEmpty(mContentList)) {
					mDecortedList.addAll(mContentList);
				}
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onRefresh() {
		// Refresh keeps the current tab's type and only resets page to 1.
		mDecortedProtocol.getDecortedOrder(getLoginUser(), needType,
				page = 1);
	}

	@Override
	public void onLoadMore() {
		if (page < allPage) {
			// page is incremented before the request, so the answer is checked against the new
			// page and appended rather than clearing the list.
			mDecortedProtocol.getDecortedOrder(getLoginUser(), needType, ++page);
		} else {
			mXlistView.showLoadEnd();
		}
	}

}
