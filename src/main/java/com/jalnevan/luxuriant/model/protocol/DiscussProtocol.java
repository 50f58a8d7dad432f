/*
 * Loads the comment list for an item and posts new comments, through one shared callback.
 * getArticalDiscussList and addDiscuss each put their parameters on mBeeCallback and send it with
 * aq.ajax. The callback reads the BaseEntity envelope, decodes encrypted data with ToolsSecret
 * and, for the list, parses a PageModel of DiscussEntity. A posted comment returns the envelope
 * instead of parsed data.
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
import com.jalnevan.luxuriant.model.entity.DiscussEntity;
import com.jalnevan.luxuriant.model.entity.PageModel;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class DiscussProtocol extends BaseModel {
	public DiscussProtocol(Context context) {
		super(context);
	}

	/**
	 * Shared by both requests; url and params are set on it just before each send, so the last
	 * values set are the ones used.
	 */
	private final BeeCallback<String> mBeeCallback = new BeeCallback<String>() {

		@Override
		public void callback(String url, String object, AjaxStatus status) {
			try {
				BaseEntity mBaseEntity = ToolsJson.parseObjecta(object, BaseEntity.class);
				if (mBaseEntity == null) {
					OnMessageResponse(url, mBaseEntity, status);
				} else {
					String data = null;
					if (mBaseEntity.isEncrypt()) {
						if (mBaseEntity.getData() != null) {
							data = mBaseEntity.getData().toString();
						}
					} else {
						data = ToolsJson.toJson(mBaseEntity.getData());
					}
					// With no data text left, the envelope goes to listeners; for the add endpoint
					// this path and the branch below end the same way.
					if (ToolsKit.isEmpty(data)) {
						OnMessageResponse(url, mBaseEntity, status);
					} else {
						if (url.endsWith(ProtocolUrl.APP_EVAL_LIST)) {// 评论列表
							String dataConfig = null;
							if (mBaseEntity.isEncrypt()) {
								dataConfig = ToolsSecret.decode(data);
							} else {
								dataConfig = data;
							}
							// The TypeToken keeps PageModel<DiscussEntity> at run time, so Gson
							// builds DiscussEntity items instead of generic maps.
							Type type = new TypeToken<PageModel<DiscussEntity>>() {
							}.getType();
							PageModel<DiscussEntity> discussPage = ToolsJson.parseObjecta(dataConfig, type);
							OnMessageResponse(url, discussPage, status);
						} else if (url.endsWith(ProtocolUrl.APP_EVAL_ADD)) {// 发表评论
							// The screen only needs the envelope's msg, whatever data comes with it.
							OnMessageResponse(url, mBaseEntity, status);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A reply that cannot be read reaches the listeners as null, as a failed request does.
				try {
					OnMessageResponse(url, null, status);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
	};

	/**
	 * 获取文章对应的评论列表
	 * 
	 * @param evaId
	 *            对应文章的id
	 * @param evaType
	 *            评论类型,1代表运营文章
	 * @param page
	 *            页码
	 */
	public void getArticalDiscussList(String evaId, int evaType, int page) {
		try {
			String url = ProtocolUrl.APP_EVAL_LIST;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("evaId", evaId);
			params.put("evaType", evaType);
			params.put("page", page);
			// Twelve comments per page; page is sent as given.
			params.put("rows", 12);
			mBeeCallback.url(url).type(String.class).params(params);
			aq.ajax(mBeeCallback);
		} catch (Exception e) {
			// A failure while building the request is only printed; no request goes out and
			// listeners hear nothing.
			e.printStackTrace();
		}
	}

	/**
	 * 发表评论
	 * 
	 * @param evaId
	 *            对应实体的id
	 * @param content
	 *            评论内容
	 * @param userId
	 *            用户id
	 * @param evaType
	 *            评论类型,1代表运营文章
	 */
	public void addDiscuss(String evaId, String content, String userId, int evaType) {
		try {
			String url = ProtocolUrl.APP_EVAL_ADD;
			Map<String, Object> params = new HashMap<String, Object>();
			// All four values are always put, even when empty or null, and nothing here checks the
			// content length.
			params.put("evaId", evaId);
			params.put("content", content);
			params.put("userId", userId);
			params.put("evaType", evaType);
			mBeeCallback.url(url).type(String.class).params(params);
			aq.ajax(mBeeCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
