/*
 * Sends the app-start and update-check requests through one shared callback and hands each reply
 * to the listener. The callback unwraps data the same way for both, but only the update-check URL
 * with non-empty data is parsed into AppVersionEntity; everything else, start included, arrives as
 * the envelope. Each method sets url, type and params on the callback before passing it to
 * aq.ajax.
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
import com.jalnevan.luxuriant.model.entity.AppVersionEntity;
import com.jalnevan.luxuriant.model.entity.BaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * 系统接口: app start and update check.
 */
public class SystemProtocol extends BaseModel {

    public SystemProtocol(Context context) {
        super(context);
    }

    private final BeeCallback<String> mBeeCallback = new BeeCallback<String>() {
        @Override
        public void callback(String url, String object, AjaxStatus status) {
            try {
                // A null envelope is forwarded as null, so the start leads on after a failure too.
                BaseEntity mBaseEntity = ToolsJson.parseObjecta(object, BaseEntity.class);
                if (null == mBaseEntity) {
                    OnMessageResponse(url, mBaseEntity, status);
                    return;
                }
                // Decrypt when flagged; otherwise re-serialize the already parsed data to JSON
                // text so it can be parsed again as the target type.
                String data = null;
                if (mBaseEntity.isEncrypt()) {
                    if (null != mBaseEntity.getData()) {
                        data = ToolsSecret.decode(mBaseEntity.getData().toString());
                    }
                } else {
                    data = ToolsJson.toJson(mBaseEntity.getData());
                }
                // Both conditions are needed: an empty update reply or any start reply falls to
                // the envelope branch.
                if (!ToolsKit.isEmpty(data) && url.endsWith(ProtocolUrl.PCOMMON_UPDATEAPP)) {
                    OnMessageResponse(url, ToolsJson.parseObjecta(data, AppVersionEntity.class), status);
                } else {
                    OnMessageResponse(url, mBaseEntity, status);
                }
            } catch (Exception e) {
                // Exceptions are printed and swallowed, so no listener call follows a failed
                // parse.
                e.printStackTrace();
            }
        }
    };

    /**
     * 启动信息
     */
    public void appStart() {
        // Sends no parameters; the start reply always comes back as the envelope.
        mBeeCallback.url(ProtocolUrl.PCOMMON_APPSTART).type(String.class).params(null);
        aq.ajax(mBeeCallback);
    }

    /**
     * 版本更新
     */
    public void appSystemUpdate(String version) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Reply data, when present, is parsed into AppVersionEntity.
        params.put("version", version);
        mBeeCallback.url(ProtocolUrl.PCOMMON_UPDATEAPP).type(String.class).params(params);
        aq.ajax(mBeeCallback);
    }
}
