/*
 * Shows the detail of one house: a header with address, schedule, state, the three assigned people
 * and three image strips, a list of flow entries, and a footer repeating the state. initWidget
 * reads the intent extras, sends the info and flow requests on two MyHouseProtocol instances, and
 * builds the header and footer. initData then creates adapters over lists that are later refilled
 * in place. OnMessageResponse tells the two replies apart by url suffix: info goes to initInfo,
 * which fills the header and image lists, and flow replaces mHouseFlowList. Pull-to-refresh
 * repeats both requests, while setViewRefresh and request code 101 fetch only the flow.
 */
package com.jalnevan.luxuriant.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsDate;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.CircularImageView;
import com.benefit.buy.library.views.dlistview.HorizontalListView;
import com.benefit.buy.library.views.xlistview.XListView;
import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.Constant;
import com.jalnevan.luxuriant.ProtocolUrl;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.adapter.MyHouseGridViewAdapter;
import com.jalnevan.luxuriant.adapter.MyHouseInfoAdapter;
import com.jalnevan.luxuriant.model.entity.BaseEntity;
import com.jalnevan.luxuriant.model.entity.HouseEntity;
import com.jalnevan.luxuriant.model.entity.HouseFlowEntity;
import com.jalnevan.luxuriant.model.entity.ImageEntity;
import com.jalnevan.luxuriant.model.protocol.MyHouseProtocol;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 我的装修详情
 */
public class MyHouseInfoActivity extends ActivityFragmentSupport implements
		XListView.IXListViewListener {

	/**
	 * Both instances report to this activity; OnMessageResponse uses the url suffix, not the
	 * instance, to route each reply.
	 */
	private MyHouseProtocol mHouseProtocol;
	private MyHouseProtocol mHouseFlowProtocol;

	@ViewInject(R.id.listview)
	private XListView mListView;
	private MyHouseInfoAdapter mHouseInfoAdapter;
	private List<HouseFlowEntity> mHouseFlowList;
	private String mHouseId;

	/**
	 * 头部控件
	 */
	private View image_bg;
	private View view_image;

	private TextView tv_address;
	private TextView tv_name;
	private TextView tv_area;
	private TextView tv_time;
	private TextView tv_state;
	private TextView tv_mianji;
	private TextView tv_type;
	private TextView tv_style;
	@ViewInject(R.id.include_top)
	private View include_top;

	/**
	 * 人员
	 */
	private CircularImageView image_designer;
	private TextView tv_designer;
	private CircularImageView image_manager;
	private TextView tv_manager;
	private CircularImageView image_quality;
	private TextView tv_quality;

	/**
	 * 底部
	 */
	private TextView tv_decorted;

	/**
	 * 图片
	 */
	private HorizontalListView mPlanListView;
	private MyHouseGridViewAdapter mPlanGridViewAdapter;
	/**
	 * The adapters built in initData hold these same list objects, so initInfo clears and refills
	 * them and never reassigns them.
	 */
	private List<ImageEntity> mSJImageList;

	private HorizontalListView mDecortedListView;
	private MyHouseGridViewAdapter mDecortedGridViewAdapter;
	private List<ImageEntity> mSGImageList;

	private HorizontalListView mResultListView;
	private MyHouseGridViewAdapter mResultGridViewAdapter;
	private List<ImageEntity> mXGImageList;

	/**
	 * Avatars load through mBitmapUtils with the user icon as placeholder, and the background
	 * image loads through mBigBitmapUtils with its own placeholder.
	 */
	private BitmapUtils mBitmapUtils;
	private BitmapUtils mBigBitmapUtils;

	/**
	 * These rows wrap the plan, construction and result strips; initInfo hides a row when its list
	 * is empty.
	 */
	private LinearLayout ll_fir;
	private LinearLayout ll_sec;
	private LinearLayout ll_tir;

	/**
	 * 首页跳转
	 */
	private int whatType; // 哪个界面过来
	/**
	 * Read from the "WHATUSER" extra and used only by passing it, with whatType, to
	 * MyHouseInfoAdapter.
	 */
	private int whatUser; // 哪类用户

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

		// 人员
		mBitmapUtils = new BitmapUtils(this, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_user);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.icon_user);

		// 背景大图
		mBigBitmapUtils = new BitmapUtils(this, Constant.CACHE_DIR_PATH);
		mBigBitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_managerimage);
		mBigBitmapUtils.configDefaultLoadingImage(R.drawable.icon_managerimage);

		initWidget();
		initData();
	}

	@Override
	public void initWidget() {
		include_top.setVisibility(View.GONE);
		// 配置上下拉、监听等
		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(false); // 不能上拉
		mListView.setPullRefreshEnable(true); // 设置能下拉

		whatType = getIntent().getIntExtra("intent_type", 0);
		whatUser = getIntent().getIntExtra("WHATUSER", 0);
		// getStringExtra returns null when the extra is absent, and that value is passed on to
		// every request as it is.
		mHouseId = getIntent().getStringExtra("intent_id");
		mHouseFlowList = new ArrayList<HouseFlowEntity>();

		mHouseProtocol = new MyHouseProtocol(this);
		mHouseProtocol.addResponseListener(this);
		// The requests are sent before addHeader and initData create the header views and adapters
		// that OnMessageResponse writes to.
		mHouseProtocol.getMyhouseInfo(mHouseId);

		mHouseFlowProtocol = new MyHouseProtocol(this);
		mHouseFlowProtocol.addResponseListener(this);
		mHouseFlowProtocol.getMyhouseFlow(mHouseId);

		mActivityFragmentView.viewLoading(View.VISIBLE);

		// addHeader has to run before initData, because initData attaches adapters to the strips
		// it finds in the inflated header.
		viewHeader();
		addHeader();
	}

	/**
	 * 头部
	 */
	private void viewHeader() {
		mActivityFragmentView.getNavitionBarView().setBackgroundColor(
				getResources().getColor(R.color.white));
		initWithBar();
		mLeftTextView.setVisibility(View.VISIBLE);
		mLeftTextView.setText(getString(R.string.my_houseinfo_title));
		mLeftTextView.setTextColor(getResources().getColor(R.color.text_color_a));
		mLeftImageView.setImageDrawable(getResources().getDrawable(
				R.drawable.icon_loginback));
	}

	/**
	 * 添加头部和底部
	 */
	private void addHeader() {
		LayoutInflater mInflater = LayoutInflater.from(this);
		View headerView = mInflater.inflate(R.layout.activity_myhouseinfo,
				mListView, false);

		view_image = headerView.findViewById(R.id.view_image);

		image_bg = headerView.findViewById(R.id.image_bg);
		ll_fir = (LinearLayout) headerView.findViewById(R.id.ll_fir);
		ll_sec = (LinearLayout) headerView.findViewById(R.id.ll_sec);
		ll_tir = (LinearLayout) headerView.findViewById(R.id.ll_tir);

		tv_address = (TextView) headerView.findViewById(R.id.tv_address);
		tv_area = (TextView) headerView.findViewById(R.id.tv_area);
		tv_name = (TextView) headerView.findViewById(R.id.tv_name);
		tv_time = (TextView) headerView.findViewById(R.id.tv_time);
		tv_state = (TextView) headerView.findViewById(R.id.tv_state);
		tv_mianji = (TextView) headerView.findViewById(R.id.tv_mianji);
		tv_type = (TextView) headerView.findViewById(R.id.tv_type);
		tv_style = (TextView) headerView.findViewById(R.id.tv_style);

		image_designer = (CircularImageView) headerView
				.findViewById(R.id.image_designer);
		image_manager = (CircularImageView) headerView
				.findViewById(R.id.image_manage);
		image_quality = (CircularImageView) headerView
				.findViewById(R.id.image_quality);

		tv_designer = (TextView) headerView.findViewById(R.id.tv_designer);
		tv_manager = (TextView) headerView.findViewById(R.id.tv_manager);
		tv_quality = (TextView) headerView.findViewById(R.id.tv_quality);

		mPlanListView = (HorizontalListView) headerView
				.findViewById(R.id.horizon_planlistview);
		mDecortedListView = (HorizontalListView) headerView
				.findViewById(R.id.horizon_decortedlistview);
		mResultListView = (HorizontalListView) headerView
				.findViewById(R.id.horizon_resultlistview);

		mListView.addHeaderView(headerView);

		View bottomView = mInflater.inflate(R.layout.view_bottom, mListView,
				false);
		tv_decorted = (TextView) bottomView.findViewById(R.id.tv_decorted);
		// The header and footer are added here, before initData calls setAdapter on the list.
		mListView.addFooterView(bottomView);
	}

	@Override
	public void initData() {
		// The lists are created empty so the adapters start with no rows; initInfo fills them when
		// the info reply arrives.
		mSGImageList = new ArrayList<ImageEntity>();
		mSJImageList = new ArrayList<ImageEntity>();
		mXGImageList = new ArrayList<ImageEntity>();

		mPlanGridViewAdapter = new MyHouseGridViewAdapter(this, mSJImageList);
		mDecortedGridViewAdapter = new MyHouseGridViewAdapter(this, mSGImageList);
		mResultGridViewAdapter = new MyHouseGridViewAdapter(this, mXGImageList);
		mPlanListView.setAdapter(mPlanGridViewAdapter);
		mDecortedListView.setAdapter(mDecortedGridViewAdapter);
		mResultListView.setAdapter(mResultGridViewAdapter);
		mPlanGridViewAdapter.notifyDataSetChanged();
		mDecortedGridViewAdapter.notifyDataSetChanged();
		mResultGridViewAdapter.notifyDataSetChanged();

		mHouseInfoAdapter = new MyHouseInfoAdapter(this, mHouseFlowList,
				whatType, whatUser);
		mListView.setAdapter(mHouseInfoAdapter);
		mHouseInfoAdapter.notifyDataSetChanged();
	}

	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status)
			throws JSONException {
		super.OnMessageResponse(url, jo, status);

		// Called for both replies, so after a refresh the spinner stops at whichever of the two
		// arrives first.
		mListView.stopRefresh();
		if (url.endsWith(ProtocolUrl.APP_PME_GETHOUSEINFO)) {
			if (!(jo instanceof BaseEntity)) {
				HouseEntity houseEntity = (HouseEntity) jo;
				initInfo(houseEntity);
			}
		} else if (url.endsWith(ProtocolUrl.APP_PME_GETHOUSEFLOW)) {
			if (!(jo instanceof BaseEntity)) {
				List<HouseFlowEntity> flowList = (List<HouseFlowEntity>) jo;
				// The list is cleared before any check, so an empty or null flow list empties the
				// displayed list instead of keeping old rows.
				mHouseFlowList.clear();
				if (!ToolsKit.isEmpty(flowList)) {
					mHouseFlowList.addAll(flowList);
				}
				mHouseInfoAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 头部填好数据
	 * 
	 * @param houseEntity
	 */
	@SuppressWarnings("deprecation")
	private void initInfo(HouseEntity houseEntity) {

		// Fills the header from one info reply; on refresh, each part is reset or overwritten, so
		// no stale data survives.
		mBigBitmapUtils.display(image_bg, houseEntity.getBgImg());
		tv_address.setText(houseEntity.getAddress());
		tv_name.setText("#" + houseEntity.getUserName());
		tv_area.setText(houseEntity.getArea());
		tv_style.setText(houseEntity.getHouseStyle());
		tv_type.setText(houseEntity.getHouseType());
		// For example, an area size of 120 is shown as "120㎡".
		tv_mianji.setText(houseEntity.getAreaSize() + "㎡");

		// Start set and end empty shows the start date with "under construction". Both set shows
		// start and end dates. An empty start shows "not started yet" whatever the end holds.
		if (!ToolsKit.isEmpty(houseEntity.getStartTime()) && ToolsKit.isEmpty(houseEntity.getEndTime())) {
			tv_time.setText(ToolsDate.parseDate(ToolsDate
					.parseDateTime(houseEntity.getStartTime())) + "日开工-施工中");
		} else if (!ToolsKit.isEmpty(houseEntity.getStartTime()) && !ToolsKit.isEmpty(houseEntity.getEndTime())) {
			tv_time.setText(
					ToolsDate.parseDate(ToolsDate.parseDateTime(houseEntity
							.getStartTime()))
							+ "日开工-"
							+ ToolsDate
									.parseDate(ToolsDate
											.parseDateTime(houseEntity
													.getEndTime())) + "日施工结束");
		}else {
			tv_time.setText("暂未施工");
		}

		// Must run after addHeader has created tv_decorted, because the footer label is styled
		// together with tv_state.
		whichViewVisible(houseEntity);

		// A missing designer, manager or inspector hides that avatar and name; a refresh that brings
		// one shows them again.
		if (houseEntity.getDesign() != null) {
			mBitmapUtils.display(image_designer, houseEntity.getDesign()
					.getIcon());
			tv_designer.setText(houseEntity.getDesign().getRealName());
			image_designer.setVisibility(View.VISIBLE);
			tv_designer.setVisibility(View.VISIBLE);
		} else {
			image_designer.setVisibility(View.GONE);
			tv_designer.setVisibility(View.GONE);
		}

		if (houseEntity.getProject() != null) {
			mBitmapUtils.display(image_manager, houseEntity.getProject()
					.getIcon());
			tv_manager.setText(houseEntity.getProject().getRealName());
			image_manager.setVisibility(View.VISIBLE);
			tv_manager.setVisibility(View.VISIBLE);
		} else {
			image_manager.setVisibility(View.GONE);
			tv_manager.setVisibility(View.GONE);
		}

		if (houseEntity.getQuality() != null) {
			mBitmapUtils
					.display(image_quality, houseEntity.getQuality().getIcon());
			tv_quality.setText(houseEntity.getQuality().getRealName());
			image_quality.setVisibility(View.VISIBLE);
			tv_quality.setVisibility(View.VISIBLE);
		} else {
			image_quality.setVisibility(View.GONE);
			tv_quality.setVisibility(View.GONE);
		}

		// The lists are cleared first so that a refresh replaces the images instead of adding to
		// them.
		mSJImageList.clear();
		mSGImageList.clear();
		mXGImageList.clear();

		// A strip's row is hidden when its list is empty. The whole image section is hidden only
		// when all three lists are empty. A refresh that brings images shows them again.
		if (!ToolsKit.isEmpty(houseEntity.getSjt())) {
			mSJImageList.addAll(houseEntity.getSjt());
			ll_fir.setVisibility(View.VISIBLE);
		} else {
			ll_fir.setVisibility(View.GONE);
		}

		if (!ToolsKit.isEmpty(houseEntity.getSgt())) {
			mSGImageList.addAll(houseEntity.getSgt());
			ll_sec.setVisibility(View.VISIBLE);
		} else {
			ll_sec.setVisibility(View.GONE);
		}

		if (!ToolsKit.isEmpty(houseEntity.getXgt())) {
			mXGImageList.addAll(houseEntity.getXgt());
			ll_tir.setVisibility(View.VISIBLE);
		} else {
			ll_tir.setVisibility(View.GONE);
		}

		if (ToolsKit.isEmpty(houseEntity.getSjt())
				&& ToolsKit.isEmpty(houseEntity.getSgt())
				&& ToolsKit.isEmpty(houseEntity.getXgt())) {
			view_image.setVisibility(View.GONE);
		} else {
			view_image.setVisibility(View.VISIBLE);
		}

		// Redraws all three strips after their lists were refilled in place.
		mPlanGridViewAdapter.notifyDataSetChanged();
		mResultGridViewAdapter.notifyDataSetChanged();
		mDecortedGridViewAdapter.notifyDataSetChanged();

	}

	/**
	 * State 1 is styled red, states 2 and 3 blue, and state 4 green. Any other value sets both
	 * labels to an empty string and keeps their previous color and background. tv_state and the
	 * footer's tv_decorted always get the same text and style.
	 */
	@SuppressWarnings("deprecation")
	private void whichViewVisible(HouseEntity mEntity) {
		Drawable redDrawable = getResources().getDrawable(
				R.drawable.btn_redbordercircleframe);
		int redColor = getResources().getColor(R.color.red);

		Drawable blueDrawable = getResources().getDrawable(
				R.drawable.btn_bluecircleborderframe);
		int blueColor = getResources().getColor(R.color.header);

		Drawable greenDrawable = getResources().getDrawable(
				R.drawable.btn_greencircleborderframe);
		int greenColor = getResources().getColor(R.color.green);

		String textState = "";
		switch (mEntity.getHouseState()) {
		case 1:
			textState = "设计中";
			tv_state.setTextColor(redColor);
			tv_state.setBackgroundDrawable(redDrawable);
			tv_decorted.setTextColor(redColor);
			tv_decorted.setBackgroundDrawable(redDrawable);
			break;
		case 2:
			textState = "设计完成";
			tv_state.setTextColor(blueColor);
			tv_state.setBackgroundDrawable(blueDrawable);
			tv_decorted.setTextColor(blueColor);
			tv_decorted.setBackgroundDrawable(blueDrawable);
			break;
		case 3:
			textState = "施工中";
			tv_state.setTextColor(blueColor);
			tv_state.setBackgroundDrawable(blueDrawable);
			tv_decorted.setTextColor(blueColor);
			tv_decorted.setBackgroundDrawable(blueDrawable);
			break;
		case 4:
			textState = "已竣工";
			tv_state.setTextColor(greenColor);
			tv_state.setBackgroundDrawable(greenDrawable);
			tv_decorted.setTextColor(greenColor);
			tv_decorted.setBackgroundDrawable(greenDrawable);
			break;
		default:
			break;
		}

		tv_state.setText(textState);
		tv_decorted.setText(textState);
	}

	@Override
	public void onRefresh() {
		mHouseProtocol.getMyhouseInfo(mHouseId);
		mHouseFlowProtocol.getMyhouseFlow(mHouseId);
	}

	/**
	 * Reloads only the flow list; the header keeps the data from the last info reply.
	 */
	public void setViewRefresh() {
		mHouseFlowProtocol.getMyhouseFlow(mHouseId);
	}

	/**
	 * Left empty because pull-up loading is switched off in initWidget.
	 */
	@Override
	public void onLoadMore() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 101 reloads the flow list whatever resultCode is; the header is not
		// reloaded.
		switch (requestCode) {
		case 101: // 刷新流程列表
			mHouseFlowProtocol.getMyhouseFlow(mHouseId);
			break;

		default:
			break;
		}
	}
}
