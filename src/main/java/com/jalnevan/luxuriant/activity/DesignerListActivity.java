/*
 * Shows three talent lists for the role picked by the "home_code" extra (1, 2 or 3, default 1)
 * under a banner pager: a recommended list, a "can" grid and a paged "all" list. The three
 * getTalents requests differ by a mark argument (1, 2, 0), and OnMessageResponse uses the reply's
 * mark to fill the matching list in place and notify its adapter. Setup order matters: the title
 * bar, then the role code and banner request, then the lists and requests, and only then the
 * adapters that wrap those lists. Pulling down reloads all three lists from page 1; pulling up
 * pages only the "all" list through the shared page and allPage counters. The publish button's
 * tag, set on each resume, chooses between publishing a dynamic and applying for the role.
 */
package com.jalnevan.luxuriant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.pulltorefresh.library.PullToRefreshBase;
import com.benefit.buy.library.pulltorefresh.library.PullToRefreshScrollView;
import com.benefit.buy.library.utils.tools.ToolsJson;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.viewpagerindicator.LinePageIndicator;
import com.benefit.buy.library.views.NoScrollGridView;
import com.benefit.buy.library.views.NoScrollListView;
import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.ProtocolUrl;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.activity.user.LoginAndRegActivity;
import com.jalnevan.luxuriant.adapter.DesignerItemAdapter;
import com.jalnevan.luxuriant.adapter.DesignerItemVerticalAdapter;
import com.jalnevan.luxuriant.adapter.ImagePagerAdapter;
import com.jalnevan.luxuriant.model.entity.BaseEntity;
import com.jalnevan.luxuriant.model.entity.HomeBanner;
import com.jalnevan.luxuriant.model.entity.HouseItemEntity;
import com.jalnevan.luxuriant.model.entity.PageModel;
import com.jalnevan.luxuriant.model.entity.TalentInfoEntity;
import com.jalnevan.luxuriant.model.protocol.DesignerProtocol;
import com.jalnevan.luxuriant.model.protocol.HomeProtocol;
import com.jalnevan.luxuriant.utils.CommonAutoViewpager;
import com.jalnevan.luxuriant.views.viewpage.AutoScrollViewPager;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class DesignerListActivity extends ActivityFragmentSupport {

	@ViewInject(R.id.tv_publish)
	private TextView mTvPublish;

	@ViewInject(R.id.designer_scorllview)
	private PullToRefreshScrollView mScrollView;

	@ViewInject(R.id.view_pager)
	private AutoScrollViewPager viewPager;

	@ViewInject(R.id.indicator)
	private LinePageIndicator indicator;
		
	@ViewInject(R.id.view_tuijian)
	private View view_tuijian;

	@ViewInject(R.id.view_ican)
	private View view_ican;

	@ViewInject(R.id.view_all)
	private View view_all;
		
	@ViewInject(R.id.gridview_title)
	private TextView mAllText;
	
	@ViewInject(R.id.include_alllistview)
	private NoScrollListView mAllListView;
	
	@ViewInject(R.id.includeican_gridview)
	private NoScrollGridView mCanGridView;
	
	@ViewInject(R.id.gridviewican_title)
	private TextView mCanText;
	
	@ViewInject(R.id.include_listview)
	private NoScrollListView mListView;

	@ViewInject(R.id.listview_title)
	private TextView mRecommendText;
	
	/**
	 * Role code from the "home_code" extra, set in initWhatUser; every request, adapter and
	 * outgoing intent carries it.
	 */
	private int whatNumber;

	private DesignerItemAdapter mItemAllAdapter;

	private DesignerItemVerticalAdapter mItemCanVerAdapter;

	private DesignerItemAdapter mItemAdapter;

	private HomeProtocol mTuiJianProtocol;

	private HomeProtocol mICanProtocol;

	private HomeProtocol mAllProtocol;

	/**
	 * The three lists are created once in initProtocol and handed to the adapters in initData, so
	 * replies must clear and refill them in place rather than assign new lists.
	 */
	private List<TalentInfoEntity> mTJItemList;

	private List<TalentInfoEntity> mICanItemList;

	private List<TalentInfoEntity> mAllItemList;

	private DesignerProtocol mDesignerProtocol;
	
	private HomeProtocol mProtocol;
	
	/**
	 * Page of the "all" list last requested; the recommended and "can" lists are only ever
	 * requested with page 1.
	 */
	private int page = 1;

	/**
	 * Total pages from the last mark 0 reply; it stays 0 until that reply arrives, so an early
	 * pull-up only ends the refresh.
	 */
	private int allPage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.activity_designer);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.getNavitionBarView().setVisibility(View.VISIBLE);
		setContentView(mActivityFragmentView);
		ViewUtils.inject(this);
		mScrollView.setFocusable(true);
		mScrollView.setFocusableInTouchMode(true);
		mScrollView.requestFocus();
		initWidget();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The check is a substring test on the stored type, e.g. user_type "1,3" with whatNumber 3
		// gives tag 101, and the default "0" gives 102 for roles 1 to 3.
		String userType = getLoginUserSharedPre().getString("user_type", "0");
		// 101: user already has this role, 102: user may publish to apply for it
		if (userType.contains(whatNumber+"")) {
			mTvPublish.setTag(101);
			mTvPublish.setText(getString(R.string.publish_find));
		} else {
			mTvPublish.setTag(102);
			mTvPublish.setText(getString(R.string.publish_title));
		}
	}
	
	@Override
	public void initWidget() {
		// Puts up the default banner until the banner reply reaches homeAds.
		CommonAutoViewpager.setViewpager(this);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Resetting page to 1 makes the mark 0 reply clear the "all" list before adding,
				// instead of appending to it.
				page = 1;
				mTuiJianProtocol.getTalents(whatNumber, 1, "", page);
				mICanProtocol.getTalents(whatNumber, 2, "", page);
				mAllProtocol.getTalents(whatNumber, 0, "", page);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// E.g. allPage 3: from page 2 a pull requests page 3; at page 3 a pull just ends
				// the refresh and turns pull-up off.
				if (page < allPage) {
					page++;
					mAllProtocol.getTalents(whatNumber, 0, "", page);
				} else {
					mScrollView.onRefreshComplete();
					mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
			}
		});
		// initWithContent sets the generic designer title, which initWhatUser then overrides for
		// the role.
		initWithContent();
		// mProtocol must exist before initWhatUser, which asks it for the role's banner.
		mProtocol = new HomeProtocol(this);
		mProtocol.addResponseListener(this);
		initWhatUser();
		// Runs after initWhatUser so the requests carry the role code.
		initProtocol();
	}

	private void initProtocol() {
		mTJItemList = new ArrayList<TalentInfoEntity>();
		mICanItemList = new ArrayList<TalentInfoEntity>();
		mAllItemList = new ArrayList<TalentInfoEntity>();
		mTuiJianProtocol = new HomeProtocol(this);
		mTuiJianProtocol.addResponseListener(this);
		mICanProtocol = new HomeProtocol(this);
		mICanProtocol.addResponseListener(this);
		mAllProtocol = new HomeProtocol(this);
		mAllProtocol.addResponseListener(this);
		mTuiJianProtocol.getTalents(whatNumber, 1, "", page);
		mICanProtocol.getTalents(whatNumber, 2, "", page);
		mAllProtocol.getTalents(whatNumber, 0, "", page);
		mActivityFragmentView.viewLoading(View.VISIBLE);
		// Used only when the publish button asks for the house list of roles 2 and 3.
		mDesignerProtocol = new DesignerProtocol(this);
		mDesignerProtocol.addResponseListener(this);
	}

	private void initWhatUser() {
		// A missing extra gives role 1.
		whatNumber = getIntent().getIntExtra("home_code", 1);
		switch (whatNumber) {
		case 1:
			mLeftTextView.setText(getString(R.string.designer_title));
			mRecommendText.setText(getString(R.string.designer_recommend));
			mCanText.setText(getString(R.string.designer_can));
			mAllText.setText(getString(R.string.designer_all));
			mProtocol.getHomeAd(1007);
			break;
		case 2:
			mLeftTextView.setText(getString(R.string.manager_title));
			mRecommendText.setText(getString(R.string.manager_recommend));
			mCanText.setText(getString(R.string.manager_can));
			mAllText.setText(getString(R.string.manager_all));
			mProtocol.getHomeAd(1008);
			break;
		case 3:
			mLeftTextView.setText(getString(R.string.quality_title));
			mRecommendText.setText(getString(R.string.quality_recommend));
			mCanText.setText(getString(R.string.quality_can));
			mAllText.setText(getString(R.string.quality_all));
			mProtocol.getHomeAd(1009);
			break;
		// Any other code keeps the designer title from initWithContent and requests no banner.
		default:
			break;
		}
	}
	
	@Override
	public void initData() {
		// Needs the lists created by initProtocol, so it must run after initWidget.
		mItemAdapter = new DesignerItemAdapter(this, mTJItemList, whatNumber);
		mListView.setAdapter(mItemAdapter);
		mItemAdapter.notifyDataSetChanged();
		mItemCanVerAdapter = new DesignerItemVerticalAdapter(this, mICanItemList, whatNumber);
		mCanGridView.setAdapter(mItemCanVerAdapter);
		mItemCanVerAdapter.notifyDataSetChanged();
		mItemAllAdapter = new DesignerItemAdapter(this, mAllItemList, whatNumber);
		mAllListView.setAdapter(mItemAllAdapter);
		mItemAllAdapter.notifyDataSetChanged();
	}

	@OnClick({ R.id.tv_publish })
	private void viewClick(View v) {
		switch (v.getId()) {
		case R.id.tv_publish:
			// The tag is 101 or 102, set in onResume.
			int state = (Integer) v.getTag();
			Intent intent = new Intent();
			// A logged-out user goes to the login screen whatever the tag says.
			if (!ToolsKit.isEmpty(getLoginUser())) {
				intent.putExtra("WHICHTYPE", whatNumber);
				switch (state) {
				case 101:
					intent.setClass(this, PublishDynamicActivity.class);
					startActivity(intent);
					break;
				case 102:
					// Role 1 applies through a publish screen; roles 2 and 3 first need the user's
					// houses, and OnMessageResponse opens the picker when they come back.
					switch (whatNumber) {
					case 1:// 设计师
						intent.setClass(this, PublishActivity.class);
						startActivity(intent);
						break;
					case 2:// 监理
					case 3:// 品质家
						mDesignerProtocol.getHouseList(getLoginUser());
						mActivityFragmentView.viewLoading(View.VISIBLE);
						break;
					}
					break;
				}
			} else {
				intent.setClass(this, LoginAndRegActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	
	private void initWithContent() {
		initWithBar();
		mLeftTextView.setVisibility(View.VISIBLE);
		mLeftTextView.setText(getString(R.string.designer_title));
		initWithRightBar();
		mRightImageView.setVisibility(View.VISIBLE);
		mRightImageView.setImageResource(R.drawable.icon_seekmall);
		mRightLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("home_code", whatNumber);
				intent.setClass(DesignerListActivity.this, DesignerSearchActivity.class);
				startActivity(intent);
			}
		});
	}
	
	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// Every reply ends the refresh indicator, the banner and house list replies included.
		mScrollView.onRefreshComplete();
		if (url.endsWith(ProtocolUrl.APP_HOME_GETTALENTS)) {
			BaseEntity mBaseEntity = (BaseEntity) jo;
			if (mBaseEntity != null) {
				// The data is turned back into JSON and parsed with a TypeToken so the generic
				// PageModel gets typed TalentInfoEntity results.
				String dataConfig = ToolsJson.toJson(mBaseEntity.getData());
				if (!ToolsKit.isEmpty(dataConfig)) {
					Type type = new TypeToken<PageModel<TalentInfoEntity>>() {
					}.getType();
					PageModel<TalentInfoEntity> talentPage = ToolsJson.parseObjecta(
							dataConfig, type);
					// The mark tells which of the three getTalents requests this reply answers.
					switch (mBaseEntity.getMark()) {
					case 0:
						// With no results and total pages 0, page 1 does not equal allPage, so
						// both pull directions stay on.
						allPage = talentPage.getAllPages();
						// On page 1 the list is replaced; later pages append, e.g. page 2 adds its
						// rows below page 1's.
						if (page == 1) {
							mAllItemList.clear();
						}
						// At the last page pull-up is turned off; before it, both directions are
						// on.
						if (page == allPage) {
							mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else {
							mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
						}
						if (!ToolsKit.isEmpty(talentPage.getResults())) {
							mAllItemList.addAll(talentPage.getResults());
						}
						mItemAllAdapter.notifyDataSetChanged();
						break;
					case 1:
						// These lists are only ever asked for page 1, so each reply replaces them;
						// the shared page may already be past 1 when a late reply comes.
						mTJItemList.clear();
						if (!ToolsKit.isEmpty(talentPage.getResults())) {
							mTJItemList.addAll(talentPage.getResults());
						}
						mItemAdapter.notifyDataSetChanged();
						break;
					case 2:
						mICanItemList.clear();
						if (!ToolsKit.isEmpty(talentPage.getResults())) {
							mICanItemList.addAll(talentPage.getResults());
						}
						mItemCanVerAdapter.notifyDataSetChanged();
						break;
					}
				} else {
					// An empty data payload shows the server's message instead of changing any
					// list.
					msg(mBaseEntity.getMsg());
				}
			}
		} else if (url.endsWith(ProtocolUrl.APP_HOME_GETHOUSELIST)) {
			// The house list reply may come as a raw list or as a BaseEntity; only a list leads to
			// the picker, and a BaseEntity reply does nothing here.
			if (!(jo instanceof BaseEntity)) {
				List<HouseItemEntity> houses = (List<HouseItemEntity>) jo;
				if (!ToolsKit.isEmpty(houses)) {
					Intent intent = new Intent();
					intent.setClass(this, SelectPopActivity.class);
					intent.putExtra("WHICHTYPE", whatNumber);
					intent.putExtra("HOUSELIST", (Serializable) houses);
					startActivity(intent);
				} else {
					// An empty house list shows a notice instead of opening the picker.
					msg("暂无装修房");
				}
				return;
			}
		} else if (url.endsWith(ProtocolUrl.APP_HOME_BANNER)) {
			BaseEntity mBaseEntity = (BaseEntity) jo;
			if (mBaseEntity != null) {
				String dataConfig = ToolsJson.toJson(mBaseEntity.getData());
				if (!ToolsKit.isEmpty(dataConfig)) {
					// Banner data is parsed the same way as talents, into a typed list of
					// HomeBanner.
					Type type = new TypeToken<ArrayList<HomeBanner>>() {
					}.getType();
					List<HomeBanner> listBanner = ToolsJson.parseObjecta(dataConfig, type);
					if (!ToolsKit.isEmpty(listBanner)) {
						homeAds(listBanner);
					}
				}
			}
		}
	}
	
	/**
	 * Turns auto-scroll on for several banners, while a single banner hides the indicator and
	 * stays still; the indicator is bound to the pager only after the adapter is set.
	 */
	private void homeAds(List<HomeBanner> ads) {
		if (!ToolsKit.isEmpty(ads)) {
			viewPager.startAutoScroll();
			if (ads.size() == 1) {
				indicator.setVisibility(View.GONE);
				viewPager.stopAutoScroll();
			}
			viewPager.setAdapter(new ImagePagerAdapter(this, ads, true));
			indicator.setViewPager(viewPager);
		} else {
			// 默认banner图片
			CommonAutoViewpager.setViewpager(this);
		}
	}
}
