/*
 * Shows a pull-to-refresh, paged list of houses or projects for the logged-in user, fetched
 * through MyHouseProtocol and drawn by MyHouseListAdapter. onCreate runs initWidget, which reads
 * the user type and launch type, lets viewHeader pick the tabs and needType, and sends the page-1
 * request. initData then creates the adapter over the shared mhouseList. OnMessageResponse
 * replaces or extends that list and switches pull-up loading from the page count. Tab changes,
 * refresh and load-more all send a new request with the current needType, and page records which
 * page was asked for last.
 */
package com.jalnevan.luxuriant.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.xlistview.XListView;
import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.ProtocolUrl;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.adapter.MyHouseListAdapter;
import com.jalnevan.luxuriant.model.entity.BaseEntity;
import com.jalnevan.luxuriant.model.entity.HouseEntity;
import com.jalnevan.luxuriant.model.entity.PageModel;
import com.jalnevan.luxuriant.model.protocol.MyHouseProtocol;
import com.jalnevan.luxuriant.views.AnimTabsView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 我的项目
 */
public class MyHouseActivity extends ActivityFragmentSupport implements
		XListView.IXListViewListener {

	@ViewInject(R.id.listview)
	private XListView mXlistView;
	@ViewInject(R.id.view_backtop)
	private View view_backtop;

	private MyHouseProtocol mHouseProtocol;
	private MyHouseListAdapter mHouseAdapter;
	private List<HouseEntity> mhouseList;

	private AnimTabsView mTabsView;
	private View headerView;

	/**
	 * Sent with every list request and given to the adapter; viewHeader sets it before the first
	 * request, and a tab change sets it from tabTypes.
	 */
	private int needType = 0; // 0所有，1设计，2项目，3质检
	/**
	 * Maps a tab position to the needType it requests. whatUserVisible replaces it with {1,3} or
	 * {2,3} for two-role users, so that position 1 still maps to the right role; the other tab
	 * sets use the first entries of {1,2,3}.
	 */
	private int[] tabTypes = { 1, 2, 3 }; // 每个标签对应的身份
	private int whatType; // 首页跳转类型
	/**
	 * Last page requested: reset to 1 by refresh and tab changes, increased by onLoadMore. allPage
	 * holds the page count from the last list response.
	 */
	private int page = 1;
	private int allPage;
	private String userType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mActivityFragmentView.viewMain(R.layout.activity_xlistview);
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
	public void initWidget() {
		// Roles are matched by testing whether the string contains "1", "2" or "3". For example,
		// "1,3" contains 1 and 3, which selects the designer and inspector tabs.
		userType = mSharedPreferences.getString("user_type", "0");
		whatType = getIntent().getIntExtra("intent_type", 0);
		// 配置上下拉、监听等
		mXlistView.setXListViewListener(this);
		mXlistView.setPullLoadEnable(false); // 暂不能上拉
		mXlistView.setPullRefreshEnable(true); // 设置能下拉

		mHouseProtocol = new MyHouseProtocol(this);
		mHouseProtocol.addResponseListener(this);

		mhouseList = new ArrayList<HouseEntity>();

		viewHeader();

		// This runs after viewHeader, so the first request already uses the needType chosen for
		// the user's role.
		mHouseProtocol.getMyhouseList(getLoginUser(), "", needType, page = 1);
		mActivityFragmentView.viewLoading(View.VISIBLE);
	}

	/**
	 * One role gives no tabs and no header, with needType set to that role. Two roles give two
	 * tabs and attach the header. Any other value falls to the last branch: the default "0" has
	 * none of the three digits, so it shows all three tabs with needType 1.
	 */
	private void whatUserVisible() {
		if (userType.contains("1") && !userType.contains("2")
				&& !userType.contains("3")) {
			needType = 1;
		} else if (!userType.contains("1") && userType.contains("2")
				&& !userType.contains("3")) {
			needType = 2;
		} else if (!userType.contains("1") && !userType.contains("2")
				&& userType.contains("3")) {
			needType = 3;
		} else if (userType.contains("1") && userType.contains("2")
				&& !userType.contains("3")) {
			mTabsView.addItem("设计师");
			mTabsView.addItem("项目经理");
			needType = 1;
			mXlistView.addHeaderView(headerView);
		} else if (userType.contains("1") && !userType.contains("2")
				&& userType.contains("3")) {
			mTabsView.addItem("设计师");
			mTabsView.addItem("质检员");
			needType = 1;
			tabTypes = new int[] { 1, 3 };
			mXlistView.addHeaderView(headerView);
		} else if (!userType.contains("1") && userType.contains("2")
				&& userType.contains("3")) {
			mTabsView.addItem("项目经理");
			mTabsView.addItem("质检员");
			needType = 2;
			tabTypes = new int[] { 2, 3 };
			mXlistView.addHeaderView(headerView);
		} else {
			mTabsView.addItem("设计师");
			mTabsView.addItem("项目经理");
			mTabsView.addItem("质检员");
			needType = 1;
			mXlistView.addHeaderView(headerView);
		}
	}

	/**
	 * 头部
	 */
	private void viewHeader() {
		view_backtop.setVisibility(View.GONE);
		mActivityFragmentView.getNavitionBarView().setBackgroundColor(
				getResources().getColor(R.color.white));
		initWithBar();
		mLeftTextView.setVisibility(View.VISIBLE);
		mLeftTextView.setTextColor(getResources().getColor(R.color.text_color_a));
		mLeftImageView.setImageDrawable(getResources().getDrawable(
				R.drawable.icon_loginback));
		headerView = LayoutInflater.from(this).inflate(
				R.layout.include_mypublishheader, mXlistView, false);
		mTabsView = (AnimTabsView) headerView.findViewById(R.id.publiclisten_tab);

		// A type other than 101 or 102 leaves needType at 0 and the title text unset. The header
		// is attached only inside whatUserVisible, so type 102 shows no tabs.
		switch (whatType) {
		case 101: // 我的项目
			mLeftTextView.setText(getString(R.string.my_project));
			whatUserVisible();
			break;
		case 102: // 我的房产
			needType = 0;
			mLeftTextView.setText(getString(R.string.my_home));
			break;
		}

		mTabsView.setOnAnimTabsItemViewChangeListener(new AnimTabsView.IAnimTabsItemViewChangeListener() {

			@Override
			public void onChange(AnimTabsView tabsView, int selectedPosition,
					int previousPosition) {
				// selectedPosition indexes tabTypes, so tabs must be added in the same order as
				// that array. Resetting page to 1 makes the response clear the list rather than
				// append to it.
				needType = tabTypes[selectedPosition];
				mHouseAdapter.setType(needType);
				mHouseProtocol.getMyhouseList(getLoginUser(), "", needType,
						page = 1);
			}
		});
	}

	@Override
	public void initData() {
		super.initData();
		mHouseAdapter = new MyHouseListAdapter(this, mhouseList, whatType);
		mXlistView.setAdapter(mHouseAdapter);
		mHouseAdapter.setType(needType);
	}

	@Override
	public void onRefresh() {
		mHouseProtocol.getMyhouseList(getLoginUser(), "", needType, page = 1);
	}

	@Override
	public void onLoadMore() {
		// For example, with page 2 and allPage 3 this requests page 3. When the last page is
		// reached, the end marker is shown and nothing is requested.
		if (page < allPage) {
			mHouseProtocol.getMyhouseList(getLoginUser(), "", needType,
					++page);
		} else {
			mXlistView.showLoadEnd();
		}
	}

	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status)
			throws JSONException {
		super.OnMessageResponse(url, jo, status);

		// Runs for every response, whatever its url, so the refresh spinner stops even when the
		// result is skipped.
		mXlistView.stopRefresh();
		if (url.endsWith(ProtocolUrl.APP_PME_GETHOUSELIST)) {
			// A BaseEntity result is skipped, leaving the list and the page count as they were.
			if (!(jo instanceof BaseEntity)) {
				PageModel<HouseEntity> pModel = (PageModel<HouseEntity>) jo;
				allPage = pModel.getAllPages();

				// Page 1 comes from a refresh, a tab change or the first load, so the old rows are
				// cleared and replaced rather than appended to.
				if (page == 1) {
					mhouseList.clear();
				}

				// For example, allPage 1 after the first load disables pull-up. With allPage 0,
				// page 1 differs from it, so pull-up is enabled, and onLoadMore then finds 1 < 0
				// false and shows the end marker.
				if (page == allPage) {
					mXlistView.setPullLoadEnable(false);
				} else {
					mXlistView.setPullLoadEnable(true);
				}

				if (!ToolsKit.isEmpty(pModel.getResults())) {
					mhouseList.addAll(pModel.getResults());
				}
				mHouseAdapter.notifyDataSetChanged();
			}
		}
	}

}
