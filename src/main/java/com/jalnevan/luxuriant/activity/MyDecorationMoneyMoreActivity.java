/*
 * Lists every log entry of one decoration-fund account, twelve per request, with pull-to-refresh
 * and paged load-more. initWidget reads the id and type from the intent and requests page 1. Each
 * answer arrives in OnMessageResponse, which either shows an error message or merges the page into
 * mLogList, the list the adapter shows. The page field is shared state: onRefresh resets it to 1
 * so that the next answer clears the list, and onLoadMore raises it before asking, so each answer
 * is matched against the page last requested.
 */
package com.jalnevan.luxuriant.activity;

import android.os.Bundle;
import android.view.View;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.xlistview.XListView;
import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.adapter.MyDecortedMoneyAdapter;
import com.jalnevan.luxuriant.model.entity.BaseEntity;
import com.jalnevan.luxuriant.model.entity.MyMoneyLogEntity;
import com.jalnevan.luxuriant.model.entity.PageModel;
import com.jalnevan.luxuriant.model.protocol.MyMoneyProtocol;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 我在装修中的账单列表 更多展示
 */

public class MyDecorationMoneyMoreActivity extends ActivityFragmentSupport implements com.benefit.buy.library.views.xlistview.XListView.IXListViewListener{

	@ViewInject(R.id.listview)
	private XListView mXlistView;
	@ViewInject(R.id.view_backtop)
	private View view_backtop;
	private MyDecortedMoneyAdapter myDecortedMoneyAdapter;
	private List<MyMoneyLogEntity> mLogList;
	private int page = 1,allPage;
	private MyMoneyProtocol mProtocol;
	private String id;
	private int bankType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.activity_xlistview);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.clipToPadding(true);// 设置内容显示下面
		setContentView(mActivityFragmentView);
		// 注入view和事件
		ViewUtils.inject(this);
		initWidget();
		initData();
	}

	@Override
	public void initWidget() {
		mLogList = new ArrayList<MyMoneyLogEntity>();
		id = getIntent().getStringExtra("intent_id");
		bankType = getIntent().getIntExtra("intent_type", 1);
		
		mProtocol = new MyMoneyProtocol(this);
		mProtocol.addResponseListener(this);
		mXlistView.setXListViewListener(this);
		// Load-more stays off until a response shows there is a page beyond the current one.
		mXlistView.setPullLoadEnable(false);
		mXlistView.setPullRefreshEnable(true);
		// The first request is sent here; the adapter it fills is built in initData, which
		// onCreate calls right after this method.
		mProtocol.getMyBankLog(id, bankType,page=1, 12);
		mActivityFragmentView.viewLoading(View.VISIBLE);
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
		view_backtop.setBackground(getResources().getDrawable(R.drawable.view_backcolorwrite));
		mActivityFragmentView.getNavitionBarView().setBackgroundColor(getResources().getColor(R.color.white));// 设置NavigationBar背景颜色
		// 左部按钮
		initWithBar();
		mLeftTextView.setVisibility(View.VISIBLE);
		mLeftTextView.setText(getString(R.string.my_decortedmoneymore));
		mLeftTextView.setTextColor(getResources().getColor(R.color.text_color_a));
		mLeftImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_loginback));
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status)
			throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// The refresh header is stopped on every answer, error or not, so a failed refresh does
		// not leave the header spinning.
		mXlistView.stopRefresh();
		if(jo instanceof BaseEntity){
			BaseEntity mBaseEntity = (BaseEntity)jo;
			msg(mBaseEntity.getMsg());
		}else {
			PageModel<MyMoneyLogEntity> logPage = (PageModel<MyMoneyLogEntity>)jo;
			allPage = logPage.getAllPages();
			if(page == 1){//首页获取时清空
				mLogList.clear();
			}
			//判断是否有更多数据
			if(page == allPage){
				mXlistView.setPullLoadEnable(false);
			}else{
				mXlistView.setPullLoadEnable(true);
			}
			if(!ToolsKit.isEmpty(logPage.getResults())){
				mLogList.addAll(logPage.getResults());
			}
			myDecortedMoneyAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh() {
		// Resetting page to 1 makes the answer clear the list and disable load-more when only one
		// page exists.
		mProtocol.getMyBankLog(id, bankType,page=1, 12);
	}

	@Override
	public void onLoadMore() {
		if (page < allPage) {
			// page is raised before the request, so the answer is checked against the new number
			// and is appended rather than clearing the list.
			mProtocol.getMyBankLog(id, bankType,++page, 12);
		} else {
			mXlistView.showLoadEnd();
		}
	}
}
