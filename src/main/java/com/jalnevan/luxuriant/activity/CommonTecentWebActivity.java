/*
 * Shows one web page, taking its content from one of three sources chosen by intent extras. A page
 * address is loaded directly. Otherwise the screen sends a request, shows the loading overlay, and
 * waits for OnMessageResponse, which unwraps the BaseEntity, parses data into HomeBanner or
 * HouseFlowItemEntity according to the reply url, and renders that entity's HTML text in the
 * WebView.
 */
package com.jalnevan.luxuriant.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsJson;
import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.ProtocolUrl;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.model.entity.BaseEntity;
import com.jalnevan.luxuriant.model.entity.HomeBanner;
import com.jalnevan.luxuriant.model.entity.HouseFlowItemEntity;
import com.jalnevan.luxuriant.model.protocol.HomeProtocol;
import com.jalnevan.luxuriant.model.protocol.MyHouseProtocol;

import org.json.JSONException;

/**
 * 网页: "user_protocol" a page address; or "intent_type" the key of an HTML article
 * (HomeProtocol.getAdByKey); or "intent_id" a stage log (MyHouseProtocol.getMyhouseFlowLog).
 * "user_protocol_title" is the bar title.
 */
public class CommonTecentWebActivity extends ActivityFragmentSupport {

	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The frame gets its main and empty layouts first; the empty view is then hidden and
		// loading stays off until a request is actually sent.
		mActivityFragmentView.viewMain(R.layout.common_tecentwebview);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.clipToPadding(true);
		// Must run before initWidget, because findViewById looks for the WebView in the content
		// that has just been set.
		setContentView(mActivityFragmentView);
		initWidget();
		initData();
	}

	@Override
	public void initWidget() {
		initWithBar();
		mLeftTextView.setVisibility(View.VISIBLE);
		mLeftTextView.setText(getIntent().getStringExtra("user_protocol_title"));
		mWebView = (WebView) findViewById(R.id.tecent_webview);
		// With a WebViewClient set, links clicked in the page open inside this WebView rather than
		// being handed to another app.
		mWebView.setWebViewClient(new WebViewClient());
	}

	@Override
	public void initData() {
		// The extras are checked in a fixed order: user_protocol wins over intent_type, which wins
		// over intent_id. With none of them, the page stays blank and no request is sent.
		String url = getIntent().getStringExtra("user_protocol");
		if (url != null) {
			mWebView.loadUrl(url);
		} else if (getIntent().hasExtra("intent_type")) {
			HomeProtocol protocol = new HomeProtocol(this);
			protocol.addResponseListener(this);
			mActivityFragmentView.viewLoading(View.VISIBLE);
			// An intent_type extra that is present but not an int reads as 0. The second argument
			// is passed unchanged to getAdByKey.
			protocol.getAdByKey(getIntent().getIntExtra("intent_type", 0), 1);
		} else if (getIntent().hasExtra("intent_id")) {
			MyHouseProtocol protocol = new MyHouseProtocol(this);
			protocol.addResponseListener(this);
			mActivityFragmentView.viewLoading(View.VISIBLE);
			protocol.getMyhouseFlowLog(getIntent().getStringExtra("intent_id"));
		}
	}

	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
		// The base class hides the loading overlay first, so it ends even when this method returns
		// early.
		super.OnMessageResponse(url, jo, status);
		if (!(jo instanceof BaseEntity)) {
			return;
		}
		BaseEntity base = (BaseEntity) jo;
		// Any failure, or success with no data, only shows the server's message; the page is left
		// as it was.
		if (base.getSuccess() != 1 || base.getData() == null) {
			msg(base.getMsg());
			return;
		}
		// data arrives as a generic JSON value, so it is written back to text and then parsed into
		// the typed entity.
		String data = ToolsJson.toJson(base.getData());
		String html = null;
		if (url.endsWith(ProtocolUrl.APP_HOME_ADHTMLKEY)) {
			html = ToolsJson.parseObjecta(data, HomeBanner.class).getConnObj();
		} else if (url.endsWith(ProtocolUrl.APP_PME_GETFLOWLOGBYID)) {
			html = ToolsJson.parseObjecta(data, HouseFlowItemEntity.class).getContent();
		}
		// A reply from any other url leaves html null, so the page is not touched.
		if (html != null) {
			mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		}
	}
}
