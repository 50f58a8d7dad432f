/*
 * Lists the logged-in user's published needs one page at a time, filtered by the tab chosen in a
 * list header. Each request goes through MyProtocol.getMyNeed using the shared page and needType
 * fields. The response arrives in OnMessageResponse, which replaces the list on page 1, appends on
 * later pages and turns load-more on or off from allPage. onResume, pull-to-refresh and tab
 * changes restart at page 1, while onLoadMore advances page. The list, protocol and adapter are
 * built in initWidget and initData before onResume issues the first request.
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
import com.jalnevan.luxuriant.adapter.MyPublishAdapter;
import com.jalnevan.luxuriant.model.entity.BaseEntity;
import com.jalnevan.luxuriant.model.entity.PageModel;
import com.jalnevan.luxuriant.model.entity.PublishEntity;
import com.jalnevan.luxuriant.model.protocol.MyProtocol;
import com.jalnevan.luxuriant.views.AnimTabsView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MyPublishActivity extends ActivityFragmentSupport implements XListView.IXListViewListener{
	@ViewInject(R.id.listview)
	private XListView   mXlistView;
	@ViewInject(R.id.include_top)
	private View include_top;
	private List<PublishEntity> mPublishList;
	private MyPublishAdapter mAdapter;
	/**
	 * 1-based page number of the most recent request; OnMessageResponse reads it to decide between
	 * clearing and appending.
	 */
	private int page=1;
	/**
	 * Total page count from the last page response; 0 until one arrives.
	 */
	private int allPage;
	/**
	 * Need type sent with each request, equal to the selected tab position plus one, so 1 for the
	 * first tab.
	 */
	private int needType=1;
	private MyProtocol mProtocol;
	private AnimTabsView  mTabsView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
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
		mActivityFragmentView.getNavitionBarView().setBackgroundColor(getResources().getColor(R.color.white));
		include_top.setVisibility(View.GONE);
		initWithBar();
		mLeftTextView.setVisibility(View.VISIBLE);
		mLeftTextView.setText(getString(R.string.designer_publish));
		mLeftTextView.setTextColor(getResources().getColor(R.color.text_color_a));
		mLeftImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_loginback));
		
		mPublishList=new ArrayList<PublishEntity>();
		mXlistView.setXListViewListener(this);
		// Load-more stays off until a response shows that more pages remain.
		mXlistView.setPullLoadEnable(false);
		mXlistView.setPullRefreshEnable(true);
		mProtocol=new MyProtocol(this);
		mProtocol.addResponseListener(this);
		setupViews();
		
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reloads from page 1 on every return to the screen, including right after onCreate.
		mProtocol.getMyNeed(getLoginUser(), needType, page=1);
		mActivityFragmentView.viewLoading(View.VISIBLE);
	}
	@Override
	public void initData() {
		super.initData();
		mAdapter=new MyPublishAdapter(this,mPublishList);
		mXlistView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}
	private void setupViews(){
		LayoutInflater inflater=LayoutInflater.from(this);
		View HeaderView=inflater.inflate(R.layout.include_mypublishheader, mXlistView,false);
		mTabsView=(AnimTabsView)HeaderView.findViewById(R.id.publiclisten_tab);
		mXlistView.addHeaderView(HeaderView);
		mTabsView.addItem("设计师");
		mTabsView.addItem("项目经理");
		mTabsView.addItem("质检员");
		mTabsView.setOnAnimTabsItemViewChangeListener(new AnimTabsView.IAnimTabsItemViewChangeListener() {
			
			@Override
			public void onChange(AnimTabsView tabsView, int selectedPosition,int previousPosition) {
				page=1;
				// Tab positions are 0-based, so the third tab (position 2) requests type 3.
				needType=selectedPosition+1;
				mAdapter.setType(needType);
				mProtocol.getMyNeed(getLoginUser(), needType, page);
			}
		});
	}
	@Override
	public void onRefresh() {
		mProtocol.getMyNeed(getLoginUser(), needType, page=1);
		
	}

	@Override
	public void onLoadMore() {
		// With page 2 of 3 the next call asks for page 3; on the last page load-more is turned off
		// instead.
		if(page<allPage){
			page=page+1;
			mProtocol.getMyNeed(getLoginUser(), needType, page);
		}else{
			mXlistView.setPullLoadEnable(false);
		}
	}
	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status)throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// Stops the refresh indicator for any response, including ones for other urls.
		mXlistView.stopRefresh();
		if(url.endsWith(ProtocolUrl.APP_PME_GETMYNEED)){
			if(jo instanceof BaseEntity){
				BaseEntity mBaseEntity=(BaseEntity)jo;
			}else{
				PageModel<PublishEntity> publishPage=(PageModel<PublishEntity>)jo;
				allPage=publishPage.getAllPages();
				// A first page replaces the old rows, for example after a tab switch, so rows of
				// different types are not mixed.
				if(page==1){
					mPublishList.clear();
				}
				// Example: page 1 of 3 enables load-more, page 3 of 3 disables it.
				if(page<allPage&&allPage!=1){
					mXlistView.setPullLoadEnable(true);
				}else{
					mXlistView.setPullLoadEnable(false);
				}
				if(!ToolsKit.isEmpty(publishPage.getResults())){
					mPublishList.addAll(publishPage.getResults());
				}
				mAdapter.notifyDataSetChanged();
			}
		}
	}

}
