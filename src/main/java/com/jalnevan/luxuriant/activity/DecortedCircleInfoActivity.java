/*
 * Displays an article whose HTML content is loaded into a WebView placed as a list header, with a
 * paged list of comments below it and an input box for posting a new comment. onCreate builds the
 * layout and injects views, then initWidget reads the intent extras and fires the article and
 * first-page comment requests, and initData builds the list headers and adapter. Every reply comes
 * back through OnMessageResponse, which routes on the URL suffix. The page and allPage fields are
 * shared by onRefresh, onLoadMore and the comment-list reply to drive pull-to-refresh and
 * load-more, while the "intent_type" extra selects one of two screen variants.
 */
package com.jalnevan.luxuriant.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.NSLog;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.xlistview.XListView;
import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.Constant;
import com.jalnevan.luxuriant.ProtocolUrl;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.activity.user.LoginAndRegActivity;
import com.jalnevan.luxuriant.adapter.DecortedCircleDiscussInfoAdapter;
import com.jalnevan.luxuriant.model.entity.BaseEntity;
import com.jalnevan.luxuriant.model.entity.DiscussEntity;
import com.jalnevan.luxuriant.model.entity.HomeCircleListEntity;
import com.jalnevan.luxuriant.model.entity.PageModel;
import com.jalnevan.luxuriant.model.protocol.DiscussProtocol;
import com.jalnevan.luxuriant.model.protocol.HomeCircleProtocol;
import com.jalnevan.luxuriant.utils.PopupWindowHelper;
import com.jalnevan.luxuriant.views.PopDeleteView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 装修圈的详情
 */
public class DecortedCircleInfoActivity extends ActivityFragmentSupport implements XListView.IXListViewListener{
	
	@ViewInject(R.id.listview)
	private XListView mXlistview;
	
	@ViewInject(value = R.id.et_discuss)
	private EditText mEditText;
	
	@ViewInject(value = R.id.img_discuss)
	private ImageView mImageDiscuss;
	
	@ViewInject(value = R.id.ll_bottom)
	private LinearLayout ll_bottom;
	/**
	 * Empty-state row inside the title header; created in initData and toggled by the comment-list
	 * reply, so it must exist before any reply is handled.
	 */
	private LinearLayout ll_viewdiscuss;
	
	private DecortedCircleDiscussInfoAdapter   mDiscussInfoAdapter;
	/**
	 * The same list instance is handed to the adapter in initData, so clearing or appending here
	 * and then calling notifyDataSetChanged is what updates the visible comments.
	 */
	private List<DiscussEntity>                mDiscussList;
	private String                             mArticalId;
	/**
	 * Screen variant from the "intent_type" extra, defaulting to 1: 1 shows the comment input bar,
	 * 2 hides it and shows a white navigation bar with a popup menu.
	 */
	private int                                whichType;
	private HomeCircleProtocol                 mHomeCircleProtocol;
	private DiscussProtocol                    mDiscussProtocol;
	private WebView                            mWebView;
	/**
	 * Current comment page, 1-based; reset to 1 by refresh and advanced only by onLoadMore.
	 */
	private int page = 1;
	/**
	 * Total pages reported by the last comment-list reply; it stays 0 until the first page
	 * arrives.
	 */
	private int allPage ;
	private PopupWindowHelper popupWindowHelper;
	private View              popView;
	
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mActivityFragmentView.viewMain(R.layout.activity_decortedcircleinfo);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(android.view.View.GONE);
		mActivityFragmentView.clipToPadding(true);
		setContentView(mActivityFragmentView);
		// Injection must run before initWidget and initData, since both dereference the
		// @ViewInject fields.
		ViewUtils.inject(this);
		// initWidget runs before initData, so the requests are issued before the WebView, adapter
		// and ll_viewdiscuss exist; the reply handler depends on all three.
		initWidget();
		initData();
	}

	

	@Override
	public void initWidget() {
		mDiscussList         = new ArrayList<DiscussEntity>();
		mHomeCircleProtocol  = new HomeCircleProtocol(this);
		mHomeCircleProtocol.addResponseListener(this);
		mDiscussProtocol     = new DiscussProtocol(this);
		mDiscussProtocol.addResponseListener(this);
		mXlistview.setXListViewListener(this);
		// Load-more starts disabled and is enabled only by a comment-list reply showing more pages
		// than the current one.
		mXlistview.setPullLoadEnable(false);
		mXlistview.setPullRefreshEnable(true);
		mArticalId           = getIntent().getStringExtra("artical_id");
		whichType            = getIntent().getIntExtra("intent_type", 1);
		mHomeCircleProtocol.getCircleContent(mArticalId);
		// The assignment resets page to 1 and passes that same value, so the first reply takes the
		// page == 1 branch that clears the list.
		mDiscussProtocol.getArticalDiscussList(mArticalId, 7, page = 1);
		mActivityFragmentView.viewLoading(android.view.View.VISIBLE);
		initWithContent();
	}

	private void initWithContent(){
		initWithBar();
		mLeftTextView.setVisibility(View.VISIBLE);
		mLeftTextView.setText(getString(R.string.decortedcircle_infotitle));
		initWithRightBar();
		switch (whichType) {
			case 1:
			    ll_bottom.setVisibility(View.VISIBLE);
				break;
		    case 2:
	    	    // Only variant 2 creates popView and popupWindowHelper; the click listener below
	    	    // is the only user of both, and it is also registered only in this branch.
	    	    popView    = LayoutInflater.from(this).inflate(R.layout.popupview, null);
				popupWindowHelper = new PopupWindowHelper(popView);
			    ll_bottom.setVisibility(View.GONE);
		    	mActivityFragmentView.getNavitionBarView().setBackgroundColor(getResources().getColor(R.color.white));
		    	mLeftTextView.setTextColor(getResources().getColor(R.color.text_color_a));
		    	mLeftImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_loginback));
				mRightImageView.setVisibility(View.VISIBLE);
				mRightImageView.setImageResource(R.drawable.icon_my_rightbluedot);
				mRightLinearLayout.setBackgroundColor(getResources().getColor(R.color.white));
				mRightLinearLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						popupWindowHelper.showAsDropDown(mRightLinearLayout, 0, 0);
						// The buttons are bound each time the popup is shown, after
						// showAsDropDown.
						PopDeleteView.bindButtons(DecortedCircleInfoActivity.this, popupWindowHelper, popView, 0);
					}
				});
		    	break;
		}
	}
	

	@Override
	public void initData() {
		LayoutInflater mInflater     = LayoutInflater.from(this);
		// Only variant 2 adds this top header, inserting it above the WebView header.
		View headerTop               = LayoutInflater.from(this).inflate(R.layout.include_mydynamictop, mXlistview,false);
		View mWeb                    = mInflater.inflate(R.layout.common_tecentwebview, mXlistview, false);
		mWebView                     = (WebView)mWeb.findViewById(R.id.tecent_webview);
		initWebView();
		if(whichType ==2){
			mXlistview.addHeaderView(headerTop);
			LinearLayout ll_look =(LinearLayout)mWeb.findViewById(R.id.ll_look);
			// In variant 2, the ll_look row inside the WebView header is made visible.
			ll_look.setVisibility(android.view.View.VISIBLE);	
		}
		mXlistview.addHeaderView(mWeb);
		View mTextTitle              = mInflater.inflate(R.layout.item_signaltextview, mXlistview, false);
		ll_viewdiscuss = (LinearLayout)mTextTitle.findViewById(R.id.ll_viewdiscuss);
		ll_viewdiscuss.setVisibility(android.view.View.GONE);
		// Header order is the optional top header, then the WebView, then the comment title with
		// its empty note; the adapter is attached only after all headers are added.
		mXlistview.addHeaderView(mTextTitle);
		mDiscussInfoAdapter          = new DecortedCircleDiscussInfoAdapter(this, mDiscussList);
		mXlistview.setAdapter(mDiscussInfoAdapter);
		mDiscussInfoAdapter.notifyDataSetChanged();
		mEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Length counts whitespace, so text made only of spaces still shows the send icon,
				// while viewClick trims and rejects it.
				if (s.length() > 0) {
					mImageDiscuss.setImageResource(R.drawable.icon_discusssend);
				} else {
					mImageDiscuss.setImageResource(R.drawable.icon_discussing);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}
	
	@OnClick(value =  R.id.img_discuss)
	private void viewClick(View view){
		switch (view.getId()) {
			case R.id.img_discuss:
				// A user with no login record is sent to LoginAndRegActivity instead of posting.
				if (!ToolsKit.isEmpty(getLoginUser())) {
					if (ToolsKit.isEmpty(mEditText.getText().toString().trim())) {
						msg("请填写评论内容");
					} else {
						// Posting sends the trimmed text; the APP_EVAL_ADD reply then shows the
						// server message and calls onRefresh to reload page 1.
						mDiscussProtocol.addDiscuss(mArticalId, mEditText.getText().toString().trim(), getLoginUser(), 7);
						mActivityFragmentView.viewLoading(android.view.View.VISIBLE);
					}
				} else {
					Intent intent = new Intent();
					intent.setClass(DecortedCircleInfoActivity.this, LoginAndRegActivity.class);
					startActivity(intent);
				}
			break;
		}
	}
	
	private void showDiscuss() {
		View view               = LayoutInflater.from(this).inflate(R.layout.activity_discuss, null);
		LinearLayout llFinish   = (LinearLayout) view.findViewById(R.id.ll_finish);
		EditText opinionsEdit   = (EditText) view.findViewById(R.id.opinions_edit);
		TextView titleView      = (TextView) view.findViewById(R.id.tv_title);
		ImageView discussImage  = (ImageView) view.findViewById(R.id.image_discuss);
		LinearLayout opinionsSubmit = (LinearLayout) view.findViewById(R.id.opinions_submit);
		PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(this.getResources().getColor(R.color.text_color_t));
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(mEditText, Gravity.TOP, 0, 0);
        llFinish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
        opinionsSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}

	
	@Override
	public void OnMessageResponse(String url, Object response, AjaxStatus status) throws JSONException {
		super.OnMessageResponse(url, response, status);
		// Every reply stops the pull-to-refresh spinner, whichever request it answers.
		mXlistview.stopRefresh();
		if (url.endsWith(ProtocolUrl.APP_FIX_ARTICLE)) {
			// A BaseEntity reply here carries only a message; any other reply is cast to
			// HomeCircleListEntity and its content is rendered as inline HTML with no base URL.
			if (response instanceof BaseEntity) {
				BaseEntity mBaseEntity = (BaseEntity)response;
				msg(mBaseEntity.getMsg());
			} else {
				HomeCircleListEntity mEntity = (HomeCircleListEntity)response;
			    mWebView.loadDataWithBaseURL(null, mEntity.getContent(), "text/html", "utf-8", null);   
			}
		} else if (url.endsWith(ProtocolUrl.APP_EVAL_LIST)) {
			if (response instanceof BaseEntity) {
				BaseEntity mBaseEntity = (BaseEntity)response;
				// A BaseEntity comment reply with null data is treated as an empty list, so the
				// no-comments note is shown.
				if(mBaseEntity.getData() ==null){
					ll_viewdiscuss.setVisibility(android.view.View.VISIBLE);
				}
			} else {
				PageModel<DiscussEntity> discussData = (PageModel<DiscussEntity>) response;
				List<DiscussEntity> discussEntities = discussData.getResults();
				allPage = discussData.getAllPages();
				// Page 1 replaces the list rather than appending, so refresh does not duplicate
				// comments already shown.
				if (page == 1) {
					mDiscussList.clear();
				}
				// Load-more is offered only while the current page is below the page count. For
				// example, with allPage = 3, pages 1 and 2 enable it and page 3 disables it. With
				// allPage = 0 (no comments), page 1 disables it too.
				if (page >= allPage) {
					mXlistview.setPullLoadEnable(false);
				}else{
					mXlistview.setPullLoadEnable(true);
				}
				if (!ToolsKit.isEmpty(discussEntities)) {
					mDiscussList.addAll(discussEntities);
					ll_viewdiscuss.setVisibility(android.view.View.GONE);
				}else{
					// An empty page shows the no-comments note even after a later page, because
					// the check looks only at this reply's results.
					ll_viewdiscuss.setVisibility(android.view.View.VISIBLE);
				}
				mDiscussInfoAdapter.notifyDataSetChanged();
			}
		}else if (url.endsWith(ProtocolUrl.APP_EVAL_ADD)) {
			if (response instanceof BaseEntity) {
				BaseEntity mBaseEntity = (BaseEntity)response;
				msg(mBaseEntity.getMsg());
				// Refreshing after a post resets page to 1, so the new comment list replaces the
				// old one.
				onRefresh();
			}
		}
	}
	
	
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled", "NewApi" })  
	private void initWebView() {  
		mWebView.getSettings().setJavaScriptEnabled(true);  
		// On KitKat and later, images load at once; earlier versions start with image loading off,
		// and onPageFinished switches it on so text renders first.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  
			mWebView.getSettings().setLoadsImagesAutomatically(true);
		} else {  
			mWebView.getSettings().setLoadsImagesAutomatically(false);  
		}  
	    mWebView.requestFocus();
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {  
			// Forces software rendering for this WebView on Honeycomb and later.
			mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);  
		}  
		WebSettings webSettings = mWebView.getSettings();  
		webSettings.setJavaScriptEnabled(true);  
		webSettings.setDomStorageEnabled(true);  
		webSettings.setAppCacheEnabled(true);  
		webSettings.setAppCachePath(Constant.CACHE_DIR_PATH_WEB);  
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);  
		// 50 * 1024 * 1024 = 52,428,800 bytes.
		webSettings.setAppCacheMaxSize(50 * 1024 * 1024);// 设置缓冲大小，50M  
		webSettings.setAllowFileAccess(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDatabasePath(Constant.DB_DIR_PATH);
		webSettings.setGeolocationEnabled(true);
		webSettings.setGeolocationDatabasePath(Constant.DB_DIR_PATH);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);  
		webSettings.setDefaultTextEncodingName("UTF-8");
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); 
		mWebView.setWebChromeClient(mChromeClient);
		mWebView.setWebViewClient(mWebViewClient);
		// Exposes this activity to page scripts under the name "jsBridge".
		mWebView.addJavascriptInterface(this, "jsBridge");
		mWebView.setBackgroundColor(getResources().getColor(R.color.app_bg));
		webSettings.setBuiltInZoomControls(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setUseWideViewPort(true); 
		webSettings.setLoadWithOverviewMode(true);  
		webSettings.setSavePassword(true);  
		webSettings.setSaveFormData(true);
		// This later call overrides the true set at setBuiltInZoomControls above, and together
		// with the two lines below it leaves zoom off.
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(false);
		webSettings.setDisplayZoomControls(false);
	}  
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mWebView.removeAllViews();
		mWebView.destroy();
	}
	
	private final WebViewClient mWebViewClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link is loaded in this same WebView; returning true tells the WebView the
			// navigation was handled here.
			mWebView.loadUrl(url);
			return true;
		}

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Pairs with the pre-KitKat branch in initWebView, which turns image loading back on
			// once the text has finished loading.
			if (!view.getSettings().getLoadsImagesAutomatically()) {
				view.getSettings().setLoadsImagesAutomatically(true);
			}
			mActivityFragmentView.viewLoading(android.view.View.GONE);
			mActivityFragmentView.viewEmptyGone();
			CookieManager cookieManager = CookieManager.getInstance();
			String cookieStr = cookieManager.getCookie(url);
			// The page's cookie string is stored under "Cookie" in the login preferences,
			// overwriting any earlier value; commit writes synchronously.
			getLoginUserSharedPre().edit().putString("Cookie", cookieStr).commit();
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			mActivityFragmentView.viewLoading(android.view.View.GONE);
			// On a load error the main content is hidden and only the error code is logged.
			mActivityFragmentView.viewMainGone();
			NSLog.e(this, "errorCode:"+errorCode);
		}
	};

	private WebChromeClient mChromeClient = new WebChromeClient() {
		private View myView = null;
		private CustomViewCallback myCallback = null;

		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants double the estimate, so an estimated 5 MB database gets a 10 MB quota.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}

		public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants double the reported need, for example 4 MB needed gives an 8 MB app-cache
			// quota.
			quotaUpdater.updateQuota(spaceNeeded * 2);
		}

		// 全屏播放时用自定义视图替换 WebView
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// If a custom view is already showing, the request only releases the previous callback
			// and returns, so the new view is not shown.
			if (myCallback != null) {
				myCallback.onCustomViewHidden();
				myCallback = null;
				return;
			}
			ViewGroup parent = (ViewGroup) mWebView.getParent();
			// Swaps the WebView out of its parent for the full-screen view; onHideCustomView
			// reverses this using the stored view.
			parent.removeView(mWebView);
			parent.addView(view);
			myView = view;
			myCallback = callback;
			mChromeClient = this;
		}

		@Override
		public void onHideCustomView() {
			if (myView != null) {
				if (myCallback != null) {
					myCallback.onCustomViewHidden();
					myCallback = null;
				}
				// The WebView goes back into whatever parent currently holds the custom view,
				// appended after the parent's existing children.
				ViewGroup parent = (ViewGroup) myView.getParent();
				parent.removeView(myView);
				parent.addView(mWebView);
				myView = null;
			}
		}
	};


	@Override
	public void onRefresh() {
		// Resets paging to the first page; the reply clears mDiscussList before adding results.
		mDiscussProtocol.getArticalDiscussList(mArticalId, 7, page = 1);
	}



	@Override
	public void onLoadMore() {
		// Requests the next page only while one remains; for example, with page 2 and allPage 3 it
		// requests page 3, and otherwise it turns load-more off.
		if (page < allPage) {
			mDiscussProtocol.getArticalDiscussList(mArticalId, 7, ++page);
		} else {
			mXlistview.setPullLoadEnable(false);
		}
	}
}
