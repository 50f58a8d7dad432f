/*
 * Builds the home screen: an auto-scrolling image pager with a line indicator, a rolling notice
 * view filled from a home-ad request, and buttons that open a share popup, shake an empty text
 * box, start editor, web and chat-list screens, or log into the chat service before opening a
 * chat. initData starts the pager and binds its adapter and indicator. initWidget sends the notice
 * request, and OnMessageResponse turns its reply into notices. viewClick handles every button with
 * one Intent made per click.
 */
package com.jalnevan.luxuriant.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsJson;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.viewpagerindicator.LinePageIndicator;
import com.jalnevan.luxuriant.Constant;
import com.jalnevan.luxuriant.ProtocolUrl;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.activity.CommonTecentWebActivity;
import com.jalnevan.luxuriant.activity.EaseChatActivity;
import com.jalnevan.luxuriant.activity.EaseListActivity;
import com.jalnevan.luxuriant.activity.RichEditorActivity;
import com.jalnevan.luxuriant.adapter.ImagePagerAdapter;
import com.jalnevan.luxuriant.model.entity.BaseEntity;
import com.jalnevan.luxuriant.model.entity.TipsEntity;
import com.jalnevan.luxuriant.model.protocol.HomeProtocol;
import com.jalnevan.luxuriant.utils.EditTextShakeHelper;
import com.jalnevan.luxuriant.views.NewsRollingView;
import com.jalnevan.luxuriant.views.popwindow.PopShare;
import com.jalnevan.luxuriant.views.viewpage.AutoScrollViewPager;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class HomePageFragment extends FragmentSupport{

	@ViewInject(R.id.view_pager)
	private AutoScrollViewPager viewPager;//滚动条
	@ViewInject(R.id.indicator)
	private LinePageIndicator indicator;//滚动条圆点
	@ViewInject(R.id.btn_stepview)
	private Button btn_stepview;//进度小球
	@ViewInject(R.id.et_shake)
	private EditText et_shake;//d板娘编辑框
	@ViewInject(R.id.news_rolling)
	private NewsRollingView mRollingView;//滚动提示
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.fragment_home);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);
		ViewUtils.inject(this, mActivityFragmentView);
		// Here the pager is set up before the notice request is sent.
		initData();
		initWidget();
		return mActivityFragmentView;
	}
	private void initData() {
		viewPager.setInterval(2000); // 设置滚动时间
		viewPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_TO_PARENT); // 滑动边界模式
		// Auto-scroll starts before viewPageAdapter attaches the adapter.
		viewPager.startAutoScroll();
		viewPager.setCurrentItem(0);
		viewPageAdapter();
	}

	public void initWidget() {
		// The protocol is a local variable, so this single request is the only one sent through
		// it.
		HomeProtocol mHomeProtocol = new HomeProtocol(mActivity);
		mHomeProtocol.addResponseListener(this);
		mHomeProtocol.getHomeAd(1001); // 首页滚动提示
	}

	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// Only a banner reply that is a BaseEntity with non-null data is handled; anything else is
		// ignored after the superclass call.
		if (url.endsWith(ProtocolUrl.APP_HOME_BANNER) && jo instanceof BaseEntity && ((BaseEntity) jo).getData() != null) {
			// The data object is written back to JSON and parsed again, which turns the untyped
			// value from getData into a typed list of TipsEntity.
			List<TipsEntity> tips = ToolsJson.parseObjecta(ToolsJson.toJson(((BaseEntity) jo).getData()),
					new TypeToken<ArrayList<TipsEntity>>() {
					}.getType());
			mRollingView.setPublicNotices(tips);
		}
	}

	@OnClick(value = { R.id.btn_login,
			R.id.btn_shake,
			R.id.btn_editor,
			R.id.btn_X5web,
			R.id.btn_chatlist,
			R.id.btn_gochat,
			R.id.btn_stepview})
	public void viewClick(View view) {
		// One Intent serves every case; the chat callback captures it, so it must stay effectively
		// final.
		Intent intent = new Intent();
		switch (view.getId()) {
			case R.id.btn_login://分享
				PopShare.showShare(mActivity);
				break;
			case R.id.btn_shake: //编辑框震动
				// The box shakes only when its trimmed text is empty; when there is text, the tap
				// does nothing.
				if (ToolsKit.isEmpty(et_shake.getText().toString().trim())) {
					// 输入指责的错误提示
					EditTextShakeHelper shake = new EditTextShakeHelper(mActivity);
					shake.shake(et_shake);
				}
				break;
			case R.id.btn_editor: //富文本编辑测试
				intent.setClass(mActivity,RichEditorActivity.class);
				startActivity(intent);
				break;
			case R.id.btn_X5web: //页面加载测试
				intent.setClass(mActivity, CommonTecentWebActivity.class);
				// The web screen gets its address under the key user_protocol.
				intent.putExtra("user_protocol","http://www.baidu.com");
				startActivity(intent);
				break;
			case R.id.btn_chatlist:
				// Hides the loading view before going to the conversation list.
				mActivityFragmentView.viewLoading(View.GONE);
				intent.setClass(mActivity, EaseListActivity.class);
				startActivity(intent);
				break;
			case R.id.btn_gochat:
				// Logs in as the current login user (the phone). On success, groups and conversations are
				// loaded before the chat screen opens.
				EMClient.getInstance().login(mActivity.getLoginUserPhone(), Constant.CHAT_PASSWORD, new EMCallBack() {
									 @Override
									 public void onSuccess() {
										 //对群和聊天加载
										 EMClient.getInstance().groupManager().loadAllGroups();
										 EMClient.getInstance().chatManager().loadAllConversations();
										 Log.d("main", "登录聊天服务器成功！");
										 mActivityFragmentView.viewLoading(View.GONE);//弹窗消失
										 // A fixed chat peer id is passed to the chat screen under
										 // the key userId.
										 intent.putExtra("userId", "10000000001");//环信id
										 intent.setClass(mActivity, EaseChatActivity.class);
										 startActivity(intent);
									 }

									 @Override
									 public void onProgress(int progress, String status) {
										 // The loading view is shown during progress and hidden on
										 // success or error.
										 mActivityFragmentView.viewLoading(View.VISIBLE);//弹窗
									 }

									 @Override
									 public void onError(int code, String message) {
										 Log.d("main", "登录聊天服务器失败！");
										 // A failed login only logs and hides the loading view,
										 // and the chat screen is not opened.
										 mActivityFragmentView.viewLoading(View.GONE);//弹窗消失
									 }
								 }
				);
				break;
			case R.id.btn_stepview: //进度球
				// The progress ball button is registered for clicks but has no action.
				break;


		}
	}

	/**
	 * @Description : 滚动
	 */
	private void viewPageAdapter() {
		// Holds drawable resource ids for the pager, and only one image is added.
		List<Integer> vp_local_photo = new ArrayList<Integer>();
		// 测试图片
		// 轮播图片ID
		vp_local_photo.add(R.drawable.images_icon);

		viewPager.setAdapter(new ImagePagerAdapter(mActivity,
				vp_local_photo));
		// The indicator is attached only after the adapter has been set on the pager.
		indicator.setViewPager(viewPager);

	}


}
