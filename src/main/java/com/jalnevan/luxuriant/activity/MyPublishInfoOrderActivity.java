/*
 * Shows one published scheme passed in the "intent_data" extra: a quote label chosen by
 * "intent_type", the poster's name, price and avatar, the HTML content in a WebView, and a bottom
 * bar whose tips and button follow the entity's state. onCreate builds the frame and injects
 * views, then runs initWithContent, initWidget, initData and setTextInfo in that order.
 * setTextInfo depends on initWidget, which reads mEntity. Tapping the bottom button requests order
 * info through MyOrderProtocol, asking for confirmation first in state 0. The reply moves state 0
 * to 1, redraws the views and opens OptionPayActivity with request code 109. Any return from that
 * screen closes this one.
 */
package com.jalnevan.luxuriant.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.CircularImageView;
import com.benefit.buy.library.views.dialog.BaseDialog;
import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.Constant;
import com.jalnevan.luxuriant.ProtocolUrl;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.activity.pay.OptionPayActivity;
import com.jalnevan.luxuriant.model.entity.BaseEntity;
import com.jalnevan.luxuriant.model.entity.OrderPayInfoEntity;
import com.jalnevan.luxuriant.model.entity.PublishSchemeEntity;
import com.jalnevan.luxuriant.model.protocol.MyOrderProtocol;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;

/**
 * Title:招标信息
 */
public class MyPublishInfoOrderActivity extends ActivityFragmentSupport {

	/**
	 * Read from the "intent_data" extra in initWidget. setTextInfo and viewClick use it directly,
	 * so callers must supply it. OnMessageResponse may change its state from 0 to 1.
	 */
	private PublishSchemeEntity				mEntity;
	private BitmapUtils						mBitmapUtils;
	private MyOrderProtocol					mOrderProtocol;
	private BaseDialog						mBaseDialog;
	/**
	 * Comes from the "intent_type" extra and defaults to 0. Values 1, 2 and 3 pick the quote label
	 * in setTextInfo; any other value leaves tv_shigong as the layout sets it.
	 */
	private int								whatType;
	@ViewInject(R.id.tecent_webview)
	private WebView							tecent_webview;
	@ViewInject(R.id.tv_shigong)
	private TextView						tv_shigong;
	@ViewInject(R.id.image_user)
	private CircularImageView				image_user;
	@ViewInject(R.id.tv_name)
	private TextView						mTvname;
	@ViewInject(R.id.tv_shigongmoney)
	private TextView						mTvshigongmoney;
	@ViewInject(R.id.tv_finish)
	private TextView						mTvFinish;
	@ViewInject(R.id.ll_bottom)
	private LinearLayout					ll_bottom;
	@ViewInject(R.id.scrollview)
	private ScrollView						mScrollView;
	@ViewInject(R.id.tv_firsttips)
	private TextView						tv_firsttips;
	@ViewInject(R.id.tv_secondtips)
	private TextView						tv_secondtips;
	@ViewInject(R.id.tv_phone)
	private TextView						mTvphone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before content is added, so this call has to stay
		// ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mActivityFragmentView.viewMain(R.layout.activity_mypublishorderinfo);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		// The loading view starts hidden and is shown only when an order request is sent.
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.clipToPadding(true);
		setContentView(mActivityFragmentView);

		// Injection must follow setContentView so the annotated fields can find their views; every
		// later step uses those fields.
		ViewUtils.inject(this);

		initWithContent();
		initWidget();
		initData();
		// Runs last because it needs both the injected views and the mEntity read in initWidget.
		setTextInfo();
	}

	@Override
	public void initWidget() {
		mBitmapUtils = new BitmapUtils(this, Constant.CACHE_DIR_PATH);
		// The same user icon is shown while the avatar loads and if loading fails.
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_user);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.icon_user);

		mEntity = (PublishSchemeEntity) getIntent().getSerializableExtra("intent_data");
		whatType = getIntent().getIntExtra("intent_type", 0);
		mOrderProtocol = new MyOrderProtocol(this);
		// Registers this activity so that protocol replies reach OnMessageResponse.
		mOrderProtocol.addResponseListener(this);
	}

	/**
	 * Redraws the whole screen from mEntity: the bottom bar first, then the label, name, price,
	 * avatar and HTML. OnMessageResponse calls it again after changing the state, and each call
	 * overwrites the same views, so repeating it is harmless.
	 */
	private void setTextInfo() {
		setBottomView();
		switch (whatType) {
		case 1:
			tv_shigong.setText("设计报价");
			break;
		case 2:
			tv_shigong.setText("施工报价");
			break;
		case 3:
			tv_shigong.setText("质检报价");
			break;
		default:
			break;
		}
		mTvname.setText(mEntity.getUserName());
		mTvshigongmoney.setText(mEntity.getPrice());
		mBitmapUtils.display(image_user, mEntity.getUserIcon());
		// With a null base URL the content is loaded from the string itself, so relative links
		// inside it have no base to resolve against.
		tecent_webview.loadDataWithBaseURL(null, mEntity.getContent(), "text/html", "utf-8", null);
	}
	
	/**
	 * States 0 and -1 share the red tips and the "finishing" label, and state 1 uses the orange
	 * tips and the "finish" label. State 2 hides the bar and gives the scroll view the full
	 * parent. Any other state leaves the bar as the layout defines it.
	 */
	private void setBottomView(){
		switch (mEntity.getState()) {
		case 0:
		case -1:
			tv_firsttips.setText(getString(R.string.my_publish_tipone));
			tv_secondtips.setText(getString(R.string.my_publish_tiptwo));
			tv_secondtips.setTextColor(getResources().getColor(R.color.red));
			mTvFinish.setText(R.string.my_publishorder_finishing);
			mTvFinish.setBackground(getResources().getDrawable(R.drawable.btn_redcircleframe));
			break;
		case 1:
			tv_firsttips.setText(getString(R.string.my_publish_tiptree));
			tv_secondtips.setText(getString(R.string.my_publish_tipfore));
			tv_secondtips.setTextColor(getResources().getColor(R.color.orange));
			mTvFinish.setText(R.string.my_publishorder_finish);
			mTvFinish.setBackground(getResources().getDrawable(R.drawable.btn_orangecircleframe));
			break;
		case 2:
			// New params with MATCH_PARENT height and zero margins let the scroll view fill the
			// parent once ll_bottom is gone.
			RelativeLayout.LayoutParams layoutParams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			layoutParams.setMargins(0, 0, 0, 0);
			mScrollView.setLayoutParams(layoutParams);
			ll_bottom.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	private void initWithContent() {
		mActivityFragmentView.getNavitionBarView().setBackgroundColor(getResources().getColor(R.color.white));
		initWithBar();
		mLeftTextView.setVisibility(View.VISIBLE);
		mLeftTextView.setText(getString(R.string.my_publish_fangantitle));
		mLeftTextView.setTextColor(getResources().getColor(R.color.text_color_a));
		mLeftImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_loginback));
		mLeftLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * In state 0 a tap opens a confirmation dialog, and in state 1 it sends the order request at
	 * once. Every other state, including -1, only hides the bar and gives the scroll view
	 * WRAP_CONTENT height.
	 */
	@OnClick( { R.id.tv_finish })
	private void viewClick(View view) {
		switch (view.getId()) {
		case R.id.tv_finish:
			switch (mEntity.getState()) {
			case 0:
				publishDialog();
				break;
			case 1:
				//立即支付
				mOrderProtocol.getMyOrderInfo(mEntity.getId());
				// The loading view is shown while the order request is outstanding.
				mActivityFragmentView.viewLoading(View.VISIBLE);
				break;

			default:
				RelativeLayout.LayoutParams layoutParams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(0, 0, 0, 0);
				mScrollView.setLayoutParams(layoutParams);
				ll_bottom.setVisibility(View.GONE);
				break;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * The cancel button is passed first and the ok button second. Cancel only dismisses the
	 * dialog. Ok dismisses it and then sends the same order request as a state-1 tap.
	 */
	private void publishDialog() {
		Resources mResources = getResources();
		String title = mResources.getString(R.string.account_cancel_hint);
		String message = mResources.getString(R.string.my_pay_cancelhint);
		String ok = mResources.getString(R.string.ok);
		String cancel = mResources.getString(R.string.cancel);
		mBaseDialog = BaseDialog.getDialog(MyPublishInfoOrderActivity.this, title, message, cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 取消
				dialog.dismiss();
			}
		}, ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				//立即支付
				mOrderProtocol.getMyOrderInfo(mEntity.getId());
				mActivityFragmentView.viewLoading(View.VISIBLE);
			}
		});
		mBaseDialog.show();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = false;
		// A back key event other than ACTION_UP is consumed here and routed to
		// onActivityBackPressed, returning false.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
			// The ACTION_UP of the same back press is not consumed here, so it reaches
			// super.dispatchKeyEvent.
			this.isBackPressed = false;
			onActivityBackPressed();
		} else {
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}

	/**
	 * Only APP_PME_ADDORDER replies are handled. A BaseEntity reply is shown as a message;
	 * anything else is treated as an OrderPayInfoEntity, and an empty pay number does nothing.
	 * Example: state 0, tap, confirm, reply with a pay number. The state becomes 1, the bar turns
	 * orange with the "finish" label, and OptionPayActivity opens.
	 */
	@Override
	public void OnMessageResponse(String url, Object response, AjaxStatus status) throws JSONException {
		super.OnMessageResponse(url, response, status);
		if (url.endsWith(ProtocolUrl.APP_PME_ADDORDER)) {
			if (response instanceof BaseEntity) {
				BaseEntity mBaseEntity = (BaseEntity) response;
				msg(mBaseEntity.getMsg());
			} else {
				OrderPayInfoEntity payInfo = (OrderPayInfoEntity) response;
				if (!ToolsKit.isEmpty(payInfo.getPayNo())) {
					if (mEntity.getState() == 0) {
						mEntity.setState(1);
						setTextInfo();
					}
					Intent intent = new Intent();
					intent.setClass(this, OptionPayActivity.class);
					intent.putExtra("ORDER_PAY", payInfo);
					// Request code 109 is the one onActivityResult checks.
					startActivityForResult(intent, 109);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code for request 109 closes this screen, whether the payment went through or
		// not.
		if (requestCode==109) {
			onBackPressed();
		}
	}
}
