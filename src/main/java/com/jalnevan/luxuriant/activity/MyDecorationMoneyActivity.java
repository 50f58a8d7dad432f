/*
 * Shows a decoration-fund balance taken from the launching intent, plus a short preview of recent
 * log entries and a link to the full list. onCreate builds the frame and injects the views.
 * initWidget then reads the intent, sends a single log request for page 1, and builds the header
 * and footer. initData wraps the shared mLogList in the adapter. OnMessageResponse appends the
 * returned entries to that same list, shows or hides the bill heading and the more-link, and
 * refreshes the adapter. Tapping the more-link opens MyDecorationMoneyMoreActivity with the entity
 * id and the account type.
 */
package com.jalnevan.luxuriant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.xlistview.XListView;
import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.adapter.MyDecortedMoneyAdapter;
import com.jalnevan.luxuriant.model.entity.BaseEntity;
import com.jalnevan.luxuriant.model.entity.MyMoneyEntity;
import com.jalnevan.luxuriant.model.entity.MyMoneyLogEntity;
import com.jalnevan.luxuriant.model.entity.PageModel;
import com.jalnevan.luxuriant.model.protocol.MyMoneyProtocol;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 装修款余额及最近账单
 * 
 */


public class MyDecorationMoneyActivity extends ActivityFragmentSupport{

	@ViewInject(R.id.listview)
	private XListView mXlistView;
	@ViewInject(R.id.view_backtop)
	private View view_backtop;
	private MyDecortedMoneyAdapter myDecortedMoneyAdapter;
	private List<MyMoneyLogEntity> mLogList;
	private int page = 1,allPage;
	private MyMoneyProtocol mProtocol;
	private TextView tv_more,tv_zhangdan;
	private MyMoneyEntity mEntity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.activity_xlistview);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.clipToPadding(true);// 设置内容显示下面
		// setContentView must come before ViewUtils.inject, because injection looks up
		// R.id.listview and R.id.view_backtop in the content set here.
		setContentView(mActivityFragmentView);
		// 注入view和事件
		ViewUtils.inject(this);
		// initWidget runs first because it creates mLogList, which initData hands to the adapter;
		// it also adds the header and footer before initData calls setAdapter.
		initWidget();
		initData();
	}

	@Override
	public void initWidget() {
		mLogList = new ArrayList<MyMoneyLogEntity>();
		// Without "intent_data", mEntity stays null: no request is sent, and the header shows
		// 0.0元.
		mEntity = (MyMoneyEntity)getIntent().getSerializableExtra("intent_data");
		int bankType = getIntent().getIntExtra("intent_type", 2);
		
		mProtocol = new MyMoneyProtocol(this);
		mProtocol.addResponseListener(this);
		if(mEntity != null){
			// Only page 1 is asked for, with a last argument of 3. Pull-to-load and
			// pull-to-refresh are turned off just below, so this is the one request the screen
			// makes.
			mProtocol.getMyBankLog(mEntity.getId(), bankType,page=1, 3);
			mActivityFragmentView.viewLoading(View.VISIBLE);
		}
		
		mXlistView.setPullLoadEnable(false);
		mXlistView.setPullRefreshEnable(false);
		viewHeader();
	}

	@Override
	public void initData() {
		super.initData();
		myDecortedMoneyAdapter = new MyDecortedMoneyAdapter(this,mLogList);
		mXlistView.setAdapter(myDecortedMoneyAdapter);
		myDecortedMoneyAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 头部顶部设置
	 */
	private void viewHeader(){
		view_backtop.setVisibility(View.GONE);
		mActivityFragmentView.getNavitionBarView().setBackgroundColor(getResources().getColor(R.color.white));// 设置NavigationBar背景颜色
		// 左部按钮
		initWithBar();
		mLeftTextView.setVisibility(View.VISIBLE);
		mLeftTextView.setText(getString(R.string.my_decortedmoneytitle));
		mLeftTextView.setTextColor(getResources().getColor(R.color.text_color_a));
		mLeftImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_loginback));
		addHeaderView();
	}
	
	private void addHeaderView(){
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflating against mXlistView with attachToRoot false gives the header the list's layout
		// params without attaching it; addHeaderView does the attaching.
		View headerView = inflater.inflate(R.layout.include_mydecortedheader,mXlistView,false);
		TextView tv_mydecortedmoney = (TextView)headerView.findViewById(R.id.tv_mydecortedmoney);//共余金额
		tv_zhangdan = (TextView)headerView.findViewById(R.id.tv_zhangdan);//账单
		tv_mydecortedmoney.setText((mEntity != null ? mEntity.getFixMoney() : 0.0)+"元");
		mXlistView.addHeaderView(headerView);
		//设置底部更多账单
		View bottomView = inflater.inflate(R.layout.include_mydeocrtedbottom, mXlistView, false);
		tv_more = (TextView)bottomView.findViewById(R.id.tv_more);
		tv_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MyDecorationMoneyActivity.this,MyDecorationMoneyMoreActivity.class);
				intent.putExtra("intent_id", mEntity.getId());
				// The preview's type is passed on (2 when it had none) because the next screen
				// defaults to 1 when the extra is missing.
				intent.putExtra("intent_type", getIntent().getIntExtra("intent_type", 2));
				startActivity(intent);
			}
		});
		mXlistView.addFooterView(bottomView);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status)
			throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// Any response that is not a BaseEntity is read as a page of log entries; a BaseEntity
		// gets no handling here beyond the superclass call.
		if(!(jo instanceof BaseEntity)){
			PageModel<MyMoneyLogEntity> logPage = (PageModel<MyMoneyLogEntity>)jo;
			if(!ToolsKit.isEmpty(logPage.getResults())){
				// Entries are appended without clearing first, since the screen sends only one
				// request.
				mLogList.addAll(logPage.getResults());
				tv_zhangdan.setVisibility(View.VISIBLE);
			}else{
				tv_zhangdan.setVisibility(View.GONE);
			}
			if(tv_more != null){
				// The more-link depends on the total count: with 3 entries it shows, with 2 it is
				// hidden.
				if(mLogList.size() >= 3){
					tv_more.setVisibility(View.VISIBLE);
				}else{
					tv_more.setVisibility(View.GONE);
				}
			}
			
			myDecortedMoneyAdapter.notifyDataSetChanged();
		}
	}
}
