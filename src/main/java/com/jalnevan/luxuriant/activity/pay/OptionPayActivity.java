/*
 * Lets the user choose how to pay for the order passed in the intent, then starts the matching
 * payment SDK. The order's Alipay and WeChat configs decide which options appear, with ids 1 and
 * 2. A tap stores the chosen option, and the footer pay button sends that option and the order to
 * payOrder. payOrder saves the pay number in shared preferences under ORDERNO and then launches
 * AliPay or sends a WeChat PayReq from a background thread. The back key always goes through a
 * confirmation dialog, and payStatus 1001 changes whether confirming also calls finish.
 */
package com.jalnevan.luxuriant.activity.pay;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.HandyTextView;
import com.benefit.buy.library.views.NoScrollListView;
import com.benefit.buy.library.views.dialog.BaseDialog;
import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.ProtocolUrl;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.activity.pay.util.AliPay;
import com.jalnevan.luxuriant.adapter.PayListAdapter;
import com.jalnevan.luxuriant.model.entity.AlipayConfigEntity;
import com.jalnevan.luxuriant.model.entity.BaseEntity;
import com.jalnevan.luxuriant.model.entity.OrderPayInfoEntity;
import com.jalnevan.luxuriant.model.entity.PayOptionBase;
import com.jalnevan.luxuriant.model.entity.WeixinpayConfigEntity;
import com.jalnevan.luxuriant.service.ActivityBroadcastReceiver;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 选择支付方式种类
 */

public class OptionPayActivity extends ActivityFragmentSupport {

	@ViewInject(R.id.paylist)
	private NoScrollListView mOptionPayListView; // 选择支付方式
	@ViewInject(R.id.pay_shoplist)
	private NoScrollListView mShopPayListView;
	@ViewInject(R.id.view_pay_online)
	private LinearLayout mPayOnlineLinearLayout;
	@ViewInject(R.id.balace_footer)
	private View mRelativeLayout;
	@ViewInject(R.id.cart_shopping_btn)
	private Button mFooterButton;
	@ViewInject(R.id.checkout_num)
	private HandyTextView mFooterShopNumTextView;
	@ViewInject(R.id.checkout_total)
	private HandyTextView mFooterTotalTextView;
	@ViewInject(R.id.title_price_layout)
	private LinearLayout mFooterLinearLayout;
	@ViewInject(R.id.checkout_num_key)
	private TextView mFooterShopKeyTextView;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;// 支付名字
	@ViewInject(R.id.tv_money)
	private TextView tv_money;// 支付金额

	/**
	 * Holds the option the user last tapped. It stays null until a list item is tapped, and while
	 * it is null the pay button only shows a prompt.
	 */
	private PayOptionBase mPayModel;
	private PayListAdapter mPayListAdapter;
	private View mActivity;
	private List<PayOptionBase> list;

	/**
	 * Read from the PAY_STATUS extra, with 0 as the default. Only the value 1001 is tested, in the
	 * back-confirmation handler.
	 */
	private int payStatus;
	private OrderPayInfoEntity orderEntity;
	private ActivityBroadcastReceiver mBroadcastReceiver; // broadcast


	/**
	 * Set from a PAY_ORDER server response in OnMessageResponse.
	 */
	private String payNo;

	public String getPayNo() {
		return payNo;
	}

	public void setPayNo(String payNo) {
		this.payNo = payNo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.activity_option_pay);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.clipToPadding(true);
		setContentView(mActivityFragmentView);
		ViewUtils.inject(this);
		initWidget();
	}

	@Override
	public void initWidget() {
		isBackPressed = false;
		initWithContentBar();
		// The tag 101 is what viewClick checks before paying. Without it the footer button does
		// nothing.
		mFooterButton.setTag(Integer.valueOf(101));
		mFooterButton.setText(getResources().getString(R.string.pay_submit));
		initWithContent();
		// Registered here and unregistered in onDestroy, so both calls must stay paired.
		mBroadcastReceiver = new ActivityBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("BROADCAST_PAY_ACTION");
		this.registerReceiver(mBroadcastReceiver, intentFilter); // 注册
	}

	private void initWithContentBar() {
		mActivityFragmentView.getNavitionBarView().setBackgroundColor(
				getResources().getColor(R.color.white));
		initWithBar();
		mLeftTextView.setVisibility(View.VISIBLE);
		mLeftTextView.setText(getString(R.string.order_detail_pay));
		mLeftTextView.setTextColor(getResources().getColor(R.color.text_color_a));
		mLeftImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_loginback));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(mBroadcastReceiver); // 解除注册
	}

	private void initWithContent() {
		list = new ArrayList<PayOptionBase>();
		payStatus = getIntent().getIntExtra("PAY_STATUS", 0);
		orderEntity = (OrderPayInfoEntity) getIntent().getSerializableExtra("ORDER_PAY");
		mPayListAdapter = new PayListAdapter(this, list);
		mOptionPayListView.setAdapter(mPayListAdapter);
		if (orderEntity != null) {
			// A null total is shown as 0. The title amount concatenates the raw double, for
			// example 12.5 gives "(" + money + "12.5)", while the footer formats it through
			// ToolsKit.stringPrice.
			double totalPrice = orderEntity.getTotalPrice() != null ? orderEntity.getTotalPrice() : 0;
			payInfoFooterShop(totalPrice);
			tv_name.setText(orderEntity.getPayTitle());
			tv_money.setText("(" + getResources().getString(R.string.money)
					+ totalPrice + ")");
			// With no ORDER_PAY extra, no footer, title or options are filled in.
			initWithData(orderEntity);
		}
	}

	private void initWithData(OrderPayInfoEntity payModel) {
		if (payModel != null) {
			mPayListAdapter.clear();
			AlipayConfigEntity alipayModel = payModel.getAlipayConfig();
			WeixinpayConfigEntity weixinpayModel = payModel
					.getWeixinpayConfig();
			// Each config present adds one option. The ids 1 and 2 must match the cases in
			// payOrder's switch.
			if (alipayModel != null) {
				PayOptionBase mAlipayModel = new PayOptionBase(
						1,
						getResources().getString(R.string.pay_alipay),
						R.drawable.zf_zhifubao, 1);
				list.add(mAlipayModel);
			}
			if (weixinpayModel != null) {
				PayOptionBase mWeiPayModel = new PayOptionBase(
						2, getResources()
								.getString(R.string.pay_wxpay),
						R.drawable.zf_weixin, 1);
				list.add(mWeiPayModel);
			}
			mPayListAdapter.notifyDataSetChanged();
		}
	}

	public void payInfoFooterShop(double totalPrice) {
		String moneyKey = getResources().getString(R.string.money);
		String needPay = getResources().getString(R.string.neet_pay);
		// Hides the count label. Both footer texts show the same formatted total, and the second
		// also has the "need pay" prefix.
		mFooterShopKeyTextView.setVisibility(View.GONE);
		mFooterTotalTextView.setText(moneyKey
				+ ToolsKit.stringPrice(totalPrice)); // 合计
		mFooterShopNumTextView.setText(needPay
				+ moneyKey
				+ ToolsKit.stringPrice(totalPrice));
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void payChange(PayOptionBase mPayModel) {
		// Matching is by id: the option with the tapped id gets status 1 and every other option
		// gets 0. Nothing changes when ToolsKit.isEmpty reports the list empty.
		int id = mPayModel.getId();
		if (!ToolsKit.isEmpty(list)) {
			for (PayOptionBase payModel : list) {
				if (payModel.getId() == id) {
					payModel.setStatus(1);
				} else {
					payModel.setStatus(0);
				}
			}
			mPayListAdapter.notifyDataSetChanged();
		}
	}

	@OnItemClick({ R.id.paylist })
	public void itemViewClick(
			AdapterView<?> parent,
			View view, int position, long id) {
		// The tapped item is kept in mPayModel so the pay button can use it later.
		switch (parent.getId()) {
		case R.id.paylist: // 选择支付方式
			mPayModel = (PayOptionBase) parent.getItemAtPosition(position);
			payChange(mPayModel);
			break;
		}
	}

	@Override
	public void onActivityBackPressed() {// 点击返回按钮
		Resources mResources = getResources();
		String title = mResources.getString(R.string.account_cancel_hint);
		String message = mResources.getString(R.string.pay_cancel_hint);
		String ok = mResources.getString(R.string.yes);
		String cancel = mResources.getString(R.string.no);
		// Confirming dismisses the dialog and calls onBackPressed. For any payStatus other than
		// 1001 it also calls finish. Declining only dismisses the dialog.
		BaseDialog.getDialog(this, title, message, ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						OptionPayActivity.this.onBackPressed();
						if (payStatus != 1001) {
							finish();
						}
					}
				}, cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// For the back key, every action other than ACTION_UP opens the confirmation dialog and
		// returns false without reaching super. ACTION_UP and all other keys go to the default
		// dispatch.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() != KeyEvent.ACTION_UP)) {
			isBackPressed = false;
			onActivityBackPressed();
			return false;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	@OnClick({ R.id.cart_shopping_btn })
	public void viewClick(View view) {
		switch (view.getId()) {
		case R.id.cart_shopping_btn:
			// 判断是支付
			Integer tag = (Integer) mFooterButton.getTag();
			if (tag != null) {
				if (mPayModel == null) {
					msg(getResources().getString(R.string.please_pay));
					return;
				}
				if (tag == 101) {
					if (payStatus == 1001) {
						payOrder(mPayModel,orderEntity);
					} else {
						payOrder(mPayModel,orderEntity);
					}
				}
			}
			break;
		}
	}

	/**
	 * 支付
	 */
	public void payOrder(PayOptionBase payModel, OrderPayInfoEntity orderEntity) {
		int payMethodId = payModel.getId();
		// The pay number is committed to the login preferences before either SDK starts.
		// orderEntity must be non-null here, because its getters are called at once.
		getLoginUserSharedPre().edit().putString("ORDERNO", orderEntity.getPayNo()).commit();
		switch (payMethodId) {
		case 1:
			/**
			 * 调用支付宝
			 */
			new AliPay(this, orderEntity).start();
			break;
		case 2:
			/**
			 * 调用微信
			 */
			genPayReq(orderEntity.getWeixinpayConfig());
			break;
		}
	}

	private void genPayReq(final WeixinpayConfigEntity mWeixinpayConfigEntity) {
		// Copies the seven signed fields from the server-supplied WeChat config into a PayReq,
		// then sends it from a new thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				PayReq req = new PayReq();
				req.appId = mWeixinpayConfigEntity.getAppid();
				req.partnerId = mWeixinpayConfigEntity.getPartnerid();
				req.prepayId = mWeixinpayConfigEntity.getPrepayid();
				req.packageValue = mWeixinpayConfigEntity.getPackages();
				req.nonceStr = mWeixinpayConfigEntity.getNoncestr();
				req.timeStamp = mWeixinpayConfigEntity.getTimestamp();
				req.sign = mWeixinpayConfigEntity.getSign();
				sendPayReq(req, mWeixinpayConfigEntity);
			}
		}).start();
	}

	private void sendPayReq(PayReq req,
			WeixinpayConfigEntity mWeixinpayConfigEntity) {
		// The API is created without an app id and registered with the config's app id before the
		// request goes out.
		IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
		msgApi.registerApp(mWeixinpayConfigEntity.getAppid());
		msgApi.sendReq(req);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status)
			throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// Only non-null responses from a URL ending in PAY_ORDER are handled. A BaseEntity
		// response only shows its message. Anything else is cast to OrderPayInfoEntity, its pay
		// number is stored, and it is paid with the current mPayModel. This local orderEntity
		// hides the field, so the field keeps the intent's order.
		if (jo != null && url.endsWith(ProtocolUrl.PAY_ORDER)) {// 本地支付
			if (jo instanceof BaseEntity) {
				BaseEntity base = (BaseEntity) jo;
				msg(base.getMsg());
				return;
			}
			OrderPayInfoEntity orderEntity = (OrderPayInfoEntity) jo;
			payNo = orderEntity.getPayNo();
			payOrder(mPayModel, orderEntity);
		}
		
	}

}
