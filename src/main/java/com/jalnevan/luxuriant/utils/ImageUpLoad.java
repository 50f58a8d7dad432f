/*
 * Uploads one image file to the editor-image endpoint as a multipart POST with xUtils HttpUtils
 * and hands the address the server returns to the listener. The response body is parsed into
 * BaseEntity. Only success == 1 with non-null data counts as an upload. Any other result shows the
 * server message, or a fixed failure text, through the activity.
 */
package com.jalnevan.luxuriant.utils;

import com.benefit.buy.library.utils.tools.ToolsJson;
import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.ProtocolUrl;
import com.jalnevan.luxuriant.model.entity.BaseEntity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

/**
 * 编辑器图片上传：上传完成后在主线程把图片地址交给 OnUpLoadListener，失败时提示
 */
public class ImageUpLoad {

	public interface OnUpLoadListener {
		void onUpLoad(String url);
	}

	public static void uploadEditorImage(File file, final ActivityFragmentSupport activity, final OnUpLoadListener listener) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("file", file);
		new HttpUtils().send(HttpRequest.HttpMethod.POST, ProtocolUrl.PCOMMON_UPLOADEDITORIMG, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				BaseEntity base = ToolsJson.parseObjecta(responseInfo.result, BaseEntity.class);
				// A body that fails to parse gives null and the fixed text. A parsed entity with
				// another success value, or with null data, shows its own msg.
				if (base != null && base.getSuccess() == 1 && base.getData() != null) {
					listener.onUpLoad(base.getData().toString());
				} else {
					activity.msg(base != null ? base.getMsg() : "上传失败");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				activity.msg("上传失败");
			}
		});
	}
}
