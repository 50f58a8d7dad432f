/*
 * Shows a paged list of FoundDecortedEntity items, loaded by DesignerProtocol.getFoundInfo for the
 * type given in the "WHICHTYPE" extra. initWidget sends the first page request, and initData then
 * builds the adapter over mFoundList, which the replies fill in place. Pull-to-refresh resets to
 * page 1. Load-more advances the page while it is below allPage. OnMessageResponse replaces the
 * list on page 1 or appends to it, and switches load-more on or off.
 */
package com.jalnevan.luxuriant.activity;

import android.os.Bundle;
import android.view.View;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.xlistview.XListView;
import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.ProtocolUrl;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.adapter.PublishDynamicAdapter;
import com.jalnevan.luxuriant.model.entity.BaseEntity;
import com.jalnevan.luxuriant.model.entity.FoundDecortedEntity;
import com.jalnevan.luxuriant.model.entity.PageModel;
import com.jalnevan.luxuriant.model.protocol.DesignerProtocol;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Title:PublishDynamicActivity
 */
public class PublishDynamicActivity extends ActivityFragmentSupport implements XListView.IXListViewListener {
	/**
	 * Shared with the adapter and changed in place, so notifyDataSetChanged is enough to show new
	 * items.
	 */
	private List<FoundDecortedEntity> mFoundList;
	@ViewInject(R.id.listview)
	private XListView mXlistview;
	private DesignerProtocol mDesignerProtocol;
	private PublishDynamicAdapter mDynamicAdapter;
	private int whatNumber;
	/**
	 * The page most recently requested. Page 1 makes the next reply replace the list rather than
	 * append to it.
	 */
	private int page = 1;
	/**
	 * Total page count from the latest reply, used by onLoadMore to decide whether another page
	 * exists.
	 */
	private int allPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.common_xlistview);
		mActivityFragmentView.viewEmpty(R.layout.activity_decortedempty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.getNavitionBarView().setVisibility(View.VISIBLE);
		setContentView(mActivityFragmentView);
		ViewUtils.inject(this);

		initWidget();
		initData();
	}

	@Override
	public void initWidget() {
		initWithContent();
		// Load-more stays off until a reply shows that more pages exist.
		mXlistview.setPullLoadEnable(false);
		mXlistview.setPullRefreshEnable(true);
		mXlistview.setXListViewListener(this);
		mFoundList = new ArrayList<>();
		whatNumber=getIntent().getIntExtra("WHICHTYPE", 1);
		mDesignerProtocol=new DesignerProtocol(this);
		mDesignerProtocol.addResponseListener(this);
		page = 1;
		mDesignerProtocol.getFoundInfo(whatNumber, page);
		mActivityFragmentView.viewLoading(View.VISIBLE);
	}

	@Override
	public void initData() {
		mDynamicAdapter=new PublishDynamicAdapter(this, mFoundList, whatNumber);
		mXlistview.setAdapter(mDynamicAdapter);
		mDynamicAdapter.notifyDataSetChanged();
	}
	
	private void initWithContent() {
		initWithBar();
		mLeftTextView.setVisibility(View.VISIBLE);
		mLeftTextView.setText(getString(R.string.publishdynamic_title));
	}

	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String url, Object response, AjaxStatus status) throws JSONException {
		super.OnMessageResponse(url, response, status);
		// The refresh indicator is stopped for every reply, whatever its URL.
		mXlistview.stopRefresh();
		if (url.endsWith(ProtocolUrl.APP_HOME_PUBLISHINFOFOUND)) {
			if (!(response instanceof BaseEntity)) {
				PageModel<FoundDecortedEntity> foundPage=(PageModel<FoundDecortedEntity>) response;
				allPage=foundPage.getAllPages();
				if (!ToolsKit.isEmpty(foundPage.getResults())) {
					mActivityFragmentView.viewEmptyGone();
					if (page==1) {
						mFoundList.clear();
					}
					// Example: with allPage 3, page 1 turns load-more on and page 3 turns it off.
					if (page==allPage){
						mXlistview.setPullLoadEnable(false);
					}else{
						mXlistview.setPullLoadEnable(true);
					}
					mFoundList.addAll(foundPage.getResults());
				}else{
					// An empty result hides the main view on any page, not only the first.
					mActivityFragmentView.viewMainGone();
				}
				mDynamicAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onRefresh() {
		page = 1;
		mDesignerProtocol.getFoundInfo(whatNumber, page);
	}

	@Override
	public void onLoadMore() {
		if (page < allPage) {
			page++;
			mDesignerProtocol.getFoundInfo(whatNumber, page);
		}else{
			mXlistview.setPullLoadEnable(false);
		}
	}
}
