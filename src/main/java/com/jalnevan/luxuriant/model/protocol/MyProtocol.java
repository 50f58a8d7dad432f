/*
 * Fetches three paged lists: needs by userId, and schemes and connection logs by id. Each request
 * method sends page with rows fixed at 12 through the shared mBeeCallback via aq.ajax. The
 * callback unwraps the BaseEntity envelope, decodes the payload when it is flagged encrypted, and
 * parses it into a PageModel of the entity that matches the url.
 */
package com.jalnevan.luxuriant.model.protocol;

import android.content.Context;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsJson;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.utils.tools.ToolsSecret;
import com.jalnevan.luxuriant.ProtocolUrl;
import com.jalnevan.luxuriant.model.ascyn.BaseModel;
import com.jalnevan.luxuriant.model.ascyn.BeeCallback;
import com.jalnevan.luxuriant.model.entity.BaseEntity;
import com.jalnevan.luxuriant.model.entity.ConnUserEntity;
import com.jalnevan.luxuriant.model.entity.PageModel;
import com.jalnevan.luxuriant.model.entity.PublishEntity;
import com.jalnevan.luxuriant.model.entity.PublishSchemeEntity;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的
 */
public class MyProtocol extends BaseModel {
	/**
	 * Shared by the three requests; the ending of the url selects the PageModel item type.
	 */
	private final BeeCallback<String> mBeeCallback = new BeeCallback<String>() {
		@Override
		public void callback(String url, String object, AjaxStatus status) {
			try {
					// The envelope is parsed first; a null result is reported to listeners as null
					// and ends the callback.
					BaseEntity mBaseEntity = ToolsJson.parseObjecta(object, BaseEntity.class);
					if (null == mBaseEntity) {
						OnMessageResponse(url, mBaseEntity, status);
						return;
					}
					String data = null;
					if (mBaseEntity.isEncrypt()) {
						// 加密数据
						if (null != mBaseEntity.getData()) {
							// An encrypted payload stays encoded until ToolsSecret.decode runs in
							// the chosen branch.
							data = mBaseEntity.getData().toString();
						}
					} else {
						// A plain payload is written back to JSON so it can be parsed into the
						// generic page type.
						data = ToolsJson.toJson(mBaseEntity.getData());
					}
					// With no payload text, listeners get the envelope rather than a page.
					if (ToolsKit.isEmpty(data)) {
						OnMessageResponse(url, mBaseEntity, status);
					} else {
						// The first suffix match wins; a url with a payload that matches none of
						// the three branches brings no listener call.
						if (url.endsWith(ProtocolUrl.APP_PME_GETMYNEED)) {
							String dataConfig;
							if (mBaseEntity.isEncrypt()) {
								dataConfig = ToolsSecret.decode(data);
							} else {
								dataConfig = data;
							}
							Type type = new TypeToken<PageModel<PublishEntity>>() {
							}.getType();
							PageModel<PublishEntity> publishPage = ToolsJson.parseObjecta(dataConfig, type);
							OnMessageResponse(url, publishPage, status);
						} else if (url.endsWith(ProtocolUrl.APP_PME_GETMYNEEDSCHEME)) {
							String dataConfig;
							if (mBaseEntity.isEncrypt()) {
								dataConfig = ToolsSecret.decode(data);
							} else {
								dataConfig = data;
							}
							Type type = new TypeToken<PageModel<PublishSchemeEntity>>() {
							}.getType();
							PageModel<PublishSchemeEntity> schemePage = ToolsJson.parseObjecta(dataConfig, type);
							OnMessageResponse(url, schemePage, status);
						} else if (url.endsWith(ProtocolUrl.APP_PME_GETMYNEEDCONNLOG)) {
							String dataConfig;
							if (mBaseEntity.isEncrypt()) {
								dataConfig = ToolsSecret.decode(data);
							} else {
								dataConfig = data;
							}
							Type type = new TypeToken<PageModel<ConnUserEntity>>() {
							}.getType();
							PageModel<ConnUserEntity> connPage = ToolsJson.parseObjecta(dataConfig, type);
							OnMessageResponse(url, connPage, status);
						}
					}
			} catch (Exception e) {
				e.printStackTrace();
				// A reply that cannot be read reaches the listeners as null, as a failed request does.
				try {
					// An exception thrown by a listener here is caught by the inner try and
					// printed.
					OnMessageResponse(url, null, status);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
	};

	public MyProtocol(Context context) {
		super(context);
	}


	/**
	 * needType and page are boxed into the map, and rows is always 12 here rather than chosen by
	 * the caller.
	 */
	public void getMyNeed(String userId, int needType, int page) {
		try {
			String url = ProtocolUrl.APP_PME_GETMYNEED;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userId", userId);
			params.put("needType", needType);
			params.put("page", page);
			params.put("rows", 12);
			mBeeCallback.url(url).type(String.class).params(params);
			aq.ajax(mBeeCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * id and page go out with rows fixed at 12, and the reply becomes a
	 * PageModel<PublishSchemeEntity>.
	 */
	public void getMyNeedScheme(String id, int page) {
		try {
			String url = ProtocolUrl.APP_PME_GETMYNEEDSCHEME;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("id", id);
			params.put("page", page);
			params.put("rows", 12);
			mBeeCallback.url(url).type(String.class).params(params);
			aq.ajax(mBeeCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes the same parameters as getMyNeedScheme; the reply becomes a PageModel<ConnUserEntity>.
	 */
	public void getMyNeedConnLog(String id, int page) {
		try {
			String url = ProtocolUrl.APP_PME_GETMYNEEDCONNLOG;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("id", id);
			params.put("page", page);
			params.put("rows", 12);
			mBeeCallback.url(url).type(String.class).params(params);
			aq.ajax(mBeeCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
