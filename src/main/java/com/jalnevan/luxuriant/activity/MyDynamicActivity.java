/*
 * Shows a paged list fetched for the login user through HomeCircleProtocol in a pull-to-refresh
 * list. A refresh asks for page 1 and load-more asks for the next page. Each PageModel reply
 * either replaces the shared list the adapter shows (page 1) or extends it. The total page count
 * in each reply decides whether load-more stays enabled.
 */
package com.jalnevan.luxuriant.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.views.xlistview.XListView;
import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.ProtocolUrl;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.adapter.MyDynamicListAdapter;
import com.jalnevan.luxuriant.model.entity.HomeCircleListEntity;
import com.jalnevan.luxuriant.model.entity.PageModel;
import com.jalnevan.luxuriant.model.protocol.HomeCircleProtocol;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 我的动态
 * 
 */
public class MyDynamicActivity extends ActivityFragmentSupport implements
		XListView.IXListViewListener {
	@ViewInject(R.id.listview)
	private XListView mXlistView;
	private MyDynamicListAdapter mAdapter;
	private List<HomeCircleListEntity> mList;
	private HomeCircleProtocol mProtocol;

	/**
	 * Total pages reported by the latest reply. It is 0 before any reply, so load-more cannot
	 * advance until one arrives.
	 */
	private int allPage;
	/**
	 * Page last requested. onRefresh sets it to 1, load-more increments it before requesting, and
	 * the reply handler reads it to choose between clear and append.
	 */
	private int page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 标题
		mActivityFragmentView.viewMain(R.layout.activity_xlistview);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		// 不加载空的界面
		mActivityFragmentView.viewEmptyGone();
		// 不加载load loading
		mActivityFragmentView.viewLoading(View.GONE);
		// 设置false后不会给布局加padding
		mActivityFragmentView.clipToPadding(true);
		setContentView(mActivityFragmentView);
		// 初始化控件
		ViewUtils.inject(this);
		// 初始化
		initWidget();
		initData();

	}

	@Override
	public void initWidget() {
		mActivityFragmentView.getNavitionBarView().setBackgroundColor(
				getResources().getColor(R.color.white));
		initWithBar();
		// 左侧标题
		mLeftTextView.setVisibility(View.VISIBLE);
		mLeftTextView.setText(getString(R.string.my_dydongtai));
		mLeftTextView.setTextColor(getResources().getColor(
				R.color.text_color_a));
		mLeftImageView.setImageDrawable(getResources().getDrawable(
				R.drawable.icon_loginback));
		// Load-more starts off and is turned on only by a reply that reports more pages.
		mXlistView.setXListViewListener(this);
		// 上拉加载更多
		mXlistView.setPullLoadEnable(false);
		// 启动下拉刷新
		mXlistView.setPullRefreshEnable(true);
	}
	@Override
	public void initData() {
		super.initData();
		mList=new ArrayList<HomeCircleListEntity>();
		// The rows are the login user's own articles.
		mAdapter=new MyDynamicListAdapter(this, mList);
		mXlistView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		mProtocol=new HomeCircleProtocol(this);
		mProtocol.addResponseListener(this);
		onRefresh();
	}

	@Override
	public void onRefresh() {
		// Assigns page = 1 inline so the reply handler sees page 1 and replaces the list rather
		// than appending.
		mProtocol.getMyCircleList(getLoginUser(), page = 1);
	}

	@Override
	public void onLoadMore() {
		// Load-more asks for the next page while pages remain.
		if (page < allPage) {
			page++;
			mProtocol.getMyCircleList(getLoginUser(), page);
		} else {
			mXlistView.setPullLoadEnable(false);
		}
	}

	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status)
			throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// Stops the refresh indicator on every response, whatever the URL or result type.
		mXlistView.stopRefresh();
		if (url.endsWith(ProtocolUrl.APP_FIX_LIST) && jo instanceof PageModel) {
			PageModel<HomeCircleListEntity> data = (PageModel<HomeCircleListEntity>) jo;
			allPage = data.getAllPages();
			if (page == 1) {
				mList.clear();
			}
			if (data.getResults() != null) {
				mList.addAll(data.getResults());
			}
			// Example: with allPage 3, load-more stays on after pages 1 and 2 and turns off once
			// page reaches 3.
			mXlistView.setPullLoadEnable(page < allPage);
			mAdapter.notifyDataSetChanged();
		}
	}
}
