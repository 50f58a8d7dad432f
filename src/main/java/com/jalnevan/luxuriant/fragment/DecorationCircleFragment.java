/*
 * Shows a horizontal strip of post categories above a pull-to-refresh list of posts, fetched page
 * by page for the selected category. Two HomeCircleProtocol instances, one for categories and one
 * for the post list, both report back to OnMessageResponse, which tells the replies apart by URL
 * suffix. onResume loads the categories and the first page. Tapping a category, pulling to refresh
 * and loading more all request the list again with mSelectId and page, and the response handler
 * reads page to decide whether to replace or append. The write button opens the publish screen for
 * a logged-in user and the login screen otherwise.
 */
package com.jalnevan.luxuriant.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.dlistview.HorizontalListView;
import com.benefit.buy.library.views.xlistview.XListView;
import com.jalnevan.luxuriant.ProtocolUrl;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.activity.HomeCirclePublishActivity;
import com.jalnevan.luxuriant.activity.user.LoginAndRegActivity;
import com.jalnevan.luxuriant.adapter.DecortedCircleAdapter;
import com.jalnevan.luxuriant.adapter.DecortedCircleTitleAdapter;
import com.jalnevan.luxuriant.model.entity.BaseEntity;
import com.jalnevan.luxuriant.model.entity.HomeCircleClassEntity;
import com.jalnevan.luxuriant.model.entity.HomeCircleListEntity;
import com.jalnevan.luxuriant.model.entity.PageModel;
import com.jalnevan.luxuriant.model.protocol.HomeCircleProtocol;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class DecorationCircleFragment extends FragmentSupport implements XListView.IXListViewListener {

	@ViewInject(value = R.id.listview_title)
	private HorizontalListView mListViewTitle;
	@ViewInject(R.id.xlistview)
	private XListView mXlistview;
	@ViewInject(R.id.tv_write)
	private TextView mTvWrite;//编辑content
	@ViewInject(R.id.tv_select)
	private TextView mTvSelect;//标题显示

	private DecortedCircleAdapter mAdapter;
	private List<HomeCircleListEntity> mCircleContentList;
	private DecortedCircleTitleAdapter mTitleAdapter;
	private HomeCircleProtocol mHomeCircleProtocol; //首页动态分类接口
	private List<HomeCircleClassEntity> mCircleList; //首页动态分类信息
	private HomeCircleProtocol mHomeCircleListProtocol; //首页动态列表接口
	/**
	 * Empty means no category is chosen, and it is sent as it is with every list request.
	 */
	private String mSelectId ="";//选择动态分类id
	/**
	 * Page of the latest list request, set before the request is sent; 1 makes the next list reply
	 * replace the content instead of adding to it.
	 */
	private int page=1;//当前页
	/**
	 * Total pages from the latest list reply; it stays 0 until one arrives, so until then
	 * onLoadMore only shows the end marker.
	 */
	private int allPage;//总页数

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.fragment_decortedcircle);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);
		ViewUtils.inject(this, mActivityFragmentView);
		// initWidget runs before initData, so the protocols and list listener exist before the
		// adapters are attached, and both run before onResume sends the first requests.
		initWidget();
		initData();
		return mActivityFragmentView;
	}
	private void initData() {
		// OnMessageResponse clears and refills these same list objects and then notifies the
		// adapters built on them.
		mCircleList = new ArrayList<HomeCircleClassEntity>();
		mTitleAdapter = new DecortedCircleTitleAdapter(mActivity, mCircleList);
		mListViewTitle.setAdapter(mTitleAdapter);
		mTitleAdapter.notifyDataSetChanged();//分类

		mCircleContentList = new ArrayList<HomeCircleListEntity>();
		mAdapter =new DecortedCircleAdapter(mActivity, mCircleContentList);
		mXlistview.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();//内容

		mListViewTitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mTvSelect.setText(mCircleList.get(position).getName().trim());//设置标题
				// A blank category id falls back to the empty string, the same as having no
				// selection.
				if(!ToolsKit.isEmpty(mCircleList.get(position).getId())) {
					mSelectId=mCircleList.get(position).getId().trim();
				}else {
					mSelectId="";
				}
				// Reset before the request so the reply replaces the posts of the previous
				// category rather than adding to them.
				page=1;
				mHomeCircleListProtocol.getCircleList(mSelectId,page);//获取分类下的列表内容
			}
		});

	}

	@OnClick(value = {R.id.tv_write })
	private void viewClick(View view){
		switch (view.getId()) {
			case R.id.tv_write://编辑
				Intent intent1= new Intent();
				// When there is no login user, the tap goes to the login screen instead.
				if (!ToolsKit.isEmpty(mActivity.getLoginUser())) {
					intent1.setClass(mActivity, HomeCirclePublishActivity.class);
					startActivity(intent1);
				} else {
					intent1.setClass(mActivity, LoginAndRegActivity.class);
					startActivity(intent1);
				}
			break;
		}
	}

	public void initWidget() {
		mXlistview.setXListViewListener(this);
		// Load-more stays off until a list reply shows that more pages remain.
		mXlistview.setPullLoadEnable(false);
		mXlistview.setPullRefreshEnable(true);

		mHomeCircleProtocol = new HomeCircleProtocol(mActivity);
		mHomeCircleProtocol.addResponseListener(this);

		mHomeCircleListProtocol = new HomeCircleProtocol(mActivity);
		mHomeCircleListProtocol.addResponseListener(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Without a connection only the main view is hidden and nothing is requested.
		if (!mActivity.validateInternetmain()) {
			mActivityFragmentView.viewMainGone();
		} else {
			mActivityFragmentView.viewEmptyGone();
			mHomeCircleProtocol.getFixClass();
			// Assigning page inside the call resets paging on every resume, so coming back to the
			// fragment reloads the first page of the selected category.
			mHomeCircleListProtocol.getCircleList(mSelectId,page=1);
			mActivityFragmentView.viewLoading(View.VISIBLE);
		}

	}
	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status)
			throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// Runs for every reply, category replies included, so the refresh indicator stops
		// whichever request finishes.
		mXlistview.stopRefresh();
		if (url.endsWith(ProtocolUrl.APP_FIX_CLASS)) {// 获取动态分类
			if (jo instanceof BaseEntity) {
				BaseEntity mBaseEntity = (BaseEntity) jo;
				mActivity.msg(mBaseEntity.getMsg());
				// An error reply for categories shows its message and leaves the current
				// categories in place.
				return;
			} else {
				List<HomeCircleClassEntity> homeClassList = (List<HomeCircleClassEntity>) jo;
				mCircleList.clear();
				if (!ToolsKit.isEmpty(homeClassList)) {
					mCircleList.addAll(homeClassList);
				}
				mTitleAdapter.notifyDataSetChanged();
			}
		}
		if (url.endsWith(ProtocolUrl.APP_FIX_LIST)) {// 动态列表
			if (jo instanceof BaseEntity) {
				BaseEntity mBaseEntity = (BaseEntity) jo;
				mActivity.msg(mBaseEntity.getMsg());
			} else {
				// Any reply here that is not a BaseEntity is taken to be a page of posts.
				PageModel<HomeCircleListEntity> articlePage = (PageModel<HomeCircleListEntity>) jo;
				List<HomeCircleListEntity> mContentList = articlePage.getResults();
				allPage = articlePage.getAllPages();
				// Reads the current page field, not the page of the request that produced this
				// reply.
				if (page == 1) {
					mCircleContentList.clear();
				}
				// Load-more stays on while pages remain. For example, page 2 of 3 keeps it on and
				// page 3 of 3, or an empty list of 0 pages, turns it off.
				if (page >= allPage) {//无更多数据
					mXlistview.setPullLoadEnable(false);
				} else {
					mXlistview.setPullLoadEnable(true);
				}
				if (!ToolsKit.isEmpty(mContentList)) {
					mCircleContentList.addAll(mContentList);
				}
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onRefresh() {
		page=1;
		// Page is reset as well so that the reply clears the list.
		mHomeCircleListProtocol.getCircleList(mSelectId,1);
	}

	@Override
	public void onLoadMore() {
		// For example, with page 2 and allPage 3 this requests page 3; at page 3 of 3 it shows the
		// end marker instead.
		if (page < allPage) {// 小于最大页数
			page++;
			mHomeCircleListProtocol.getCircleList(mSelectId,page);
		} else {
			mXlistview.showLoadEnd();
		}

	}
}
