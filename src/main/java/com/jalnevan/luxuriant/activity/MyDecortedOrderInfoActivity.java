/*
 * Shows one decoration order's detail screen. It reads the order summary and the order type from
 * the launching intent, requests the full order by id, and fills the screen when the reply
 * arrives: the header, the progress steps, three image rows and an optional HTML section. The
 * order type (whichType) picks the money and staff labels. The order state returned by the server
 * picks which bottom buttons and hints appear. Each of the five wired bottom buttons opens
 * MyHousePayActivity with request code 109 and its own intent_type. When that screen returns, the
 * order is fetched again and the layout is rebuilt from the new state.
 */
package com.jalnevan.luxuriant.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsDate;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.dlistview.HorizontalListView;
import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.ProtocolUrl;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.adapter.MyDecortedStepAdapter;
import com.jalnevan.luxuriant.adapter.MyHouseGridViewAdapter;
import com.jalnevan.luxuriant.model.entity.BaseEntity;
import com.jalnevan.luxuriant.model.entity.DecortedListEntity;
import com.jalnevan.luxuriant.model.entity.ImageEntity;
import com.jalnevan.luxuriant.model.entity.MyDecortedOrderEntity;
import com.jalnevan.luxuriant.model.entity.MyDecortedOrderFlowEntity;
import com.jalnevan.luxuriant.model.entity.MyDecortedOrderInfoEntity;
import com.jalnevan.luxuriant.model.protocol.MyDecortedProtocol;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 装修订单详情页面
 * 
 */
public class MyDecortedOrderInfoActivity extends ActivityFragmentSupport {
	/**
	 * 验房 装修心愿
	 */
	@ViewInject(R.id.mlistview)
	private HorizontalListView mStepListView;
	@ViewInject(R.id.horizon_planlistview)
	private HorizontalListView mPlanListView;
	@ViewInject(R.id.horizon_resultlistview)
	private HorizontalListView mResultListView;
	@ViewInject(R.id.horizon_decortedlistview)
	private HorizontalListView mDecortedListView;
	/**
	 * ADAPTER
	 */
	private MyDecortedStepAdapter mAdapter;//进度条数据
	/**
	 * Order passed in under intent_data. Its id drives every fetch and is forwarded to the pay
	 * screen, so it must be present at launch.
	 */
	private DecortedListEntity mIntentData;

	private MyDecortedProtocol mDecortedProtocol;//网络请求
	/**
	 * Shared with mAdapter: the same list instance is cleared and refilled on each reply. It must
	 * be created in initWidget before initData builds the adapter.
	 */
	private List<MyDecortedOrderFlowEntity> mFlowList;//进度条数组
	/**
	 * Holds 0 until the first reply sets it, and is reassigned on every reply before setBottomView
	 * branches on it.
	 */
	private int orderState;//状态
	/**
	 * Read from intent_type, defaulting to 0. Values 1 to 4 select inspection, design,
	 * construction or quality check; any other value leaves the labels and bottom bar as the
	 * layout defines them.
	 */
	private int whichType;//订单类型
	/**
	 * 顶部布局信息
	 */
	@ViewInject(R.id.tv_money)
	private TextView tv_money;
	@ViewInject(R.id.tv_username)
	private TextView tv_username;
	@ViewInject(R.id.tv_usertype)
	private TextView tv_usertype;
	@ViewInject(R.id.tv_time)
	private TextView tv_time;
	@ViewInject(R.id.tv_data)
	private TextView tv_data;
	@ViewInject(R.id.tv_address)
	private TextView tv_address;
	@ViewInject(R.id.tv_imagetop)
	private TextView tv_imagetop;

	@ViewInject(R.id.tv_tchuli)
	private TextView tv_tchuli;//退款申请
	@ViewInject(R.id.tv_paycancle)
	private TextView tv_paycancle;//取消订单
	@ViewInject(R.id.tv_pay)
	private TextView tv_pay;//支付费用
	@ViewInject(R.id.tv_check)
	private TextView tv_check;//验收 设计 施工 质检
	@ViewInject(R.id.tv_tip)
	private TextView tv_tip;//显示提示信息
	@ViewInject(R.id.tv_info)
	private TextView tv_info;//显示提示信息
	@ViewInject(R.id.tv_moneytype)
	private TextView tv_moneytype;//费用类型
	/**
	 * 成交布局信息
	 */
	@ViewInject(R.id.tecent_webview)
	private WebView tecent_webview;

	@ViewInject(R.id.tv_paylast)
	private TextView tv_paylast;//支付余款
	@ViewInject(R.id.tv_tuikuan)
	private TextView tv_tuikuan;//退款申请
	@ViewInject(R.id.scrollview)
	private ScrollView scrollview;
	@ViewInject(R.id.ll_bottom)
	private LinearLayout ll_bottom;
	@ViewInject(R.id.include_imageview)
	private View include_imageview;
	@ViewInject(R.id.ll_viewtip)
	private LinearLayout ll_viewtip;
	@ViewInject(R.id.view_top)
	private View view_top;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 要加载的布局文件
		mActivityFragmentView.viewMain(R.layout.activity_mydeocrtedorderinfo);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		// 不加载空的界面
		mActivityFragmentView.viewEmptyGone();
		// 不加载load loading
		mActivityFragmentView.viewLoading(View.GONE);
		// 设置false后不会给布局加padding
		mActivityFragmentView.clipToPadding(true);
		// The @ViewInject fields resolve against this content, so setContentView must run before
		// ViewUtils.inject. initWidget must run before initData because initData binds the list
		// created there.
		setContentView(mActivityFragmentView);
		// 初始化控件
		ViewUtils.inject(this);
		// 初始化
		initWidget();
		initData();

	}

	@Override
	public void initWidget() {
		// 传入的订单数据
		mIntentData = (DecortedListEntity) getIntent()
				.getSerializableExtra("intent_data");
		whichType = getIntent().getIntExtra("intent_type", 0);
		initWithContent();// 设置标题等数据
		mFlowList = new ArrayList<MyDecortedOrderFlowEntity>();// 初始化数据

		mDecortedProtocol = new MyDecortedProtocol(this);
		mDecortedProtocol.addResponseListener(this);
		// The reply is handled in OnMessageResponse, which fills the screen; until then only the
		// title bar and the empty step list are set up.
		mDecortedProtocol.getDecortedOrderById(mIntentData.getId());
		mActivityFragmentView.viewLoading(View.VISIBLE);// 加载load

	}

	private void initWithContent() {
		tv_imagetop.setVisibility(View.GONE);
		mActivityFragmentView.getNavitionBarView().setBackgroundColor(
				getResources().getColor(R.color.white));
		initWithBar();
		// 左侧标题
		mLeftTextView.setVisibility(View.VISIBLE);
		mLeftTextView.setText(getString(R.string.my_decortedorder_infotitle));
		mLeftTextView.setTextColor(getResources().getColor(
				R.color.text_color_a));
		mLeftImageView.setImageDrawable(getResources().getDrawable(
				R.drawable.icon_loginback));

	}

	@Override
	public void initData() {
		// The adapter keeps mFlowList itself, so a later clear and addAll on that list plus
		// notifyDataSetChanged refresh the step bar without a new adapter.
		mAdapter = new MyDecortedStepAdapter(this, mFlowList);
		mStepListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Only types 1 to 4 reach setBottomView. For type 1 the step bar and the included image block
	 * are also hidden and the top strip gets the plain background.
	 */
	private void whichViewVisible() {
		switch (whichType) {
		case 1:// 验房订单
			view_top.setBackground(getResources().getDrawable(
					(R.drawable.view_backcolorwrite)));
			mStepListView.setVisibility(View.GONE);
			include_imageview.setVisibility(View.GONE);
			tv_moneytype.setText("验房金额");
			tv_usertype.setText("验房设计师");
			setBottomView();
			break;
		case 2:// 设计
			tv_moneytype.setText("设计费用");
			tv_usertype.setText("设计师");
			setBottomView();
			break;
		case 3:// 施工
			tv_moneytype.setText("施工费用");
			tv_usertype.setText("项目经理");
			setBottomView();
			break;
		case 4:// 质检
			tv_moneytype.setText("质检费用");
			tv_usertype.setText("质监员");
			setBottomView();
			break;

		default:
			break;
		}
	}

	/**
	 * Hides every bottom button and hint first, then shows only what the current orderState needs,
	 * so a refresh after a state change leaves no stale buttons. States 8 and 10 share the
	 * refund-pending layout. Any state other than 1, 5, 6, 8 or 10 hides the bottom bar and
	 * reveals the web view.
	 */
	private void setBottomView() {
		tv_paycancle.setVisibility(View.GONE);
		tv_pay.setVisibility(View.GONE);
		tv_check.setVisibility(View.GONE);// 验收 设计 施工 质检
		tv_info.setVisibility(View.GONE);// 显示提示信息
		tv_tip.setVisibility(View.GONE);// 显示提示信息

		tv_paylast.setVisibility(View.GONE);// 支付余款
		tv_tuikuan.setVisibility(View.GONE);// 退款申请
		tv_tchuli.setVisibility(View.GONE);// 退款申请
		switch (orderState) {
		case 1:// 未支付活定金
			tv_paycancle.setVisibility(View.VISIBLE);
			tv_pay.setVisibility(View.VISIBLE);
			tv_info.setVisibility(View.VISIBLE);// 显示提示信息
			tv_info.setText("您已经下单但未支付");
			tv_tip.setVisibility(View.VISIBLE);// 显示提示信息
			tv_tip.setText("请您支付");
			break;
		case 5:// 预约开工或者已经开工
			tv_check.setVisibility(View.VISIBLE);// 验收 设计 施工 质检
			tv_info.setVisibility(View.VISIBLE);// 显示提示信息
			tv_tip.setVisibility(View.VISIBLE);// 显示提示信息
			String mTvinfo = null;
			String mBtn = null;
			// The confirm label is used twice, as the button text and as the tip text.
			switch (whichType) {
			case 1:
				mBtn = "确认验收";
				mTvinfo = "设计师在努力设计中";
				break;
			case 2:
				mBtn = "确认设计";
				mTvinfo = "设计师在努力设计中";
				break;
			case 3:
				mBtn = "确认施工";
				mTvinfo = "项目经理在努力施工中";
				break;
			case 4:
				mBtn = "确认质检";
				mTvinfo = "质检员在努力质检中";
				break;
			default:
				break;
			}
			tv_check.setText(mBtn);
			tv_info.setText(mTvinfo);
			tv_tip.setText(mBtn);
			break;
		case 6:// 完成设计 施工 质检
			// Type 1 in state 6 drops the bottom bar and shows the web view instead of the settle
			// buttons, as the default branch does.
			if (whichType == 1) {
				/**
				 * 改变布局让其不显示 加载网页布局
				 */
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				// Replaces the scroll view's layout params with match-width, wrap-height and zero
				// margins, dropping whatever margins the layout file gave it.
				layoutParams.setMargins(0, 0, 0, 0);
				scrollview.setLayoutParams(layoutParams);
				tecent_webview.setVisibility(View.VISIBLE);
				ll_bottom.setVisibility(View.GONE);
			} else {
				tv_paylast.setVisibility(View.VISIBLE);// 支付余款
				tv_tuikuan.setVisibility(View.VISIBLE);// 退款申请
				tv_info.setVisibility(View.VISIBLE);// 显示提示信息
				tv_tip.setVisibility(View.VISIBLE);// 显示提示信息

				switch (whichType) {
				case 1:
					tv_info.setText("设计师已完成验房");
					tv_tip.setText("请您确认");
					break;
				case 2:
					tv_info.setText("设计师已完成设计");
					tv_tip.setText("请您结算");
					break;
				case 3:
					tv_info.setText("项目经理已完成施工");
					tv_tip.setText("请您结算");
					break;
				case 4:
					tv_info.setText("质检员已完成质检");
					tv_tip.setText("请您结算");
					break;

				default:
					break;
				}
			}
			break;
		case 8:// 申请退款
		case 10:// 产品退款申请
			tv_tchuli.setVisibility(View.VISIBLE);// 退款申请
			tv_info.setVisibility(View.VISIBLE);// 显示提示信息
			tv_tip.setVisibility(View.VISIBLE);// 显示提示信息

			tv_info.setText("您已申请退款");
			tv_tip.setText("等待处理");
			break;

		default:
			/**
			 * 改变布局让其不显示 加载网页布局
			 */
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, 0, 0, 0);
			scrollview.setLayoutParams(layoutParams);
			tecent_webview.setVisibility(View.VISIBLE);
			ll_bottom.setVisibility(View.GONE);
			break;
		}
	}

	@OnClick(value = { R.id.tv_paycancle, R.id.tv_pay, R.id.tv_check,
			R.id.tv_paylast, R.id.tv_tuikuan })
	private void viewClick(View view) {
		// All five buttons share these extras and request code 109. Only intent_type differs: 1
		// confirm, 2 cancel, 3 pay, 4 refund, 5 pay balance. tv_tchuli is not in the click list.
		Intent intent = new Intent();
		intent.putExtra("WHATNUMBER", whichType);
		intent.putExtra("intent_id", mIntentData.getId());// 订单编号
		intent.putExtra("intent_data", mIntentData);// 类型
		switch (view.getId()) {
		case R.id.tv_paycancle:// 取消订单
			intent.setClass(this, MyHousePayActivity.class);
			intent.putExtra("WHICHPAGE", 101);
			intent.putExtra("intent_type", 2);
			startActivityForResult(intent, 109);

			break;
		case R.id.tv_check:// 确认验收
			intent.setClass(this, MyHousePayActivity.class);
			intent.putExtra("WHICHPAGE", 101);
			intent.putExtra("intent_type", 1);
			startActivityForResult(intent, 109);

			break;
		case R.id.tv_pay:// 支付费用
			intent.setClass(this, MyHousePayActivity.class);
			intent.putExtra("WHICHPAGE", 101);
			intent.putExtra("intent_type", 3);
			startActivityForResult(intent, 109);

			break;
		case R.id.tv_tuikuan: // 申请退款
			intent.setClass(this, MyHousePayActivity.class);
			intent.putExtra("WHICHPAGE", 101);
			intent.putExtra("intent_type", 4);
			startActivityForResult(intent, 109);

			break;
		case R.id.tv_paylast:// 支付余款
			intent.setClass(this, MyHousePayActivity.class);
			intent.putExtra("WHICHPAGE", 101);
			intent.putExtra("intent_type", 5);
			startActivityForResult(intent, 109);

			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both OK and cancelled results re-fetch the order, so the screen picks up any change the
		// pay screen made even when the user backs out.
		if (requestCode == 109) {
			if (resultCode == Activity.RESULT_OK
					|| resultCode == Activity.RESULT_CANCELED) {// 刷新界面数据
				mDecortedProtocol.getDecortedOrderById(mIntentData.getId());
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status)
			throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// Only the get-order-by-id reply is handled. A reply that is a BaseEntity is skipped and
		// the screen stays as it was.
		if (url.endsWith(ProtocolUrl.APP_PME_GETORDERBYID)) {
			if (jo instanceof BaseEntity) {} else {
				MyDecortedOrderEntity orderEntity = (MyDecortedOrderEntity) jo;
				// The header goes first: setInfoShow sets orderState and may show the web view
				// through setBottomView, but the content check further down decides the web view's
				// final visibility.
				setInfoShow(orderEntity.getOrder());
				mFlowList.clear();
				if (!ToolsKit.isEmpty(orderEntity.getFlow())) {
					// 标记第一个未完成的步骤
					for (int i = 0; i < orderEntity.getFlow().size(); i++) {
						// Flags only the first step whose state is 0. For example, states
						// [1,1,0,0] flag index 2; if no step has state 0, none is flagged.
						if (orderEntity.getFlow().get(i).getState() == 0) {
							orderEntity.getFlow().get(i).setCheck(true);
							break;
						}
					}
					mFlowList.addAll(orderEntity.getFlow());
				} else {
					// An empty flow hides the step bar and gives the top strip the same plain
					// background used for inspection orders.
					mStepListView.setVisibility(View.GONE);
					view_top.setBackground(getResources().getDrawable(
							(R.drawable.view_backcolorwrite)));
				}

				if (!ToolsKit.isEmpty(orderEntity.getContent())) {
					tecent_webview.setVisibility(View.VISIBLE);
					// The HTML string is loaded with no base URL and no history URL, rendered as
					// inline UTF-8 markup.
					tecent_webview.loadDataWithBaseURL(null,
							orderEntity.getContent(), "text/html", "utf-8",
							null);
				} else {
					tecent_webview.setVisibility(View.GONE);
				}
				mAdapter.notifyDataSetChanged();

			}
		}
	}

	/**
	 * 设置订单顶部信息
	 */
	private void setInfoShow(MyDecortedOrderInfoEntity infoEntity) {
		// Stored before whichViewVisible because setBottomView branches on it.
		orderState = infoEntity.getOrderState();
		whichViewVisible();// 控制界面显示

		tv_money.setText(getResources().getString(R.string.money)
				+ infoEntity.getMoney());
		tv_username.setText(infoEntity.getTalentsName());
		// createTime is parsed twice: once as a date for the month-day text and once as a
		// date-time for the clock text.
		tv_data.setText(ToolsDate.dateFormatNormalMonthDay(ToolsDate
				.parseDate(infoEntity.getCreateTime())));
		tv_time.setText(ToolsDate.dateFormatNormalTime(ToolsDate
				.parseDateTime(infoEntity.getCreateTime())));
		tv_address.setText(infoEntity.getHouseAddress());
		showImages(mPlanListView, infoEntity.getSjt());
		showImages(mDecortedListView, infoEntity.getSgt());
		showImages(mResultListView, infoEntity.getXgt());
	}

	/**
	 * 设计图、施工图、效果图：没有图片的一栏隐藏
	 */
	private void showImages(HorizontalListView listView, List<ImageEntity> images) {
		if (ToolsKit.isEmpty(images)) {
			listView.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.VISIBLE);
			// A new adapter is built on each reply, so every refresh rebinds the row with the
			// latest images.
			listView.setAdapter(new MyHouseGridViewAdapter(this, images));
		}
	}

}
