/*
 * Requests a bank log in pages and delivers each reply as a PageModel of MyMoneyLogEntity to the
 * listeners of BaseModel. getMyBankLog sets url and params on the shared mBeeCallback and starts
 * it through aq.ajax. The callback unwraps the BaseEntity envelope, decodes its payload when it is
 * flagged encrypted, and parses it. A missing envelope or an empty payload reaches listeners as
 * null or as the envelope itself.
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
import com.jalnevan.luxuriant.model.entity.MyMoneyLogEntity;
import com.jalnevan.luxuriant.model.entity.PageModel;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class MyMoneyProtocol extends BaseModel {
    private final BeeCallback<String> mBeeCallback = new BeeCallback<String>() {
        @Override
        public void callback(String url, String object, AjaxStatus status) {
            try {
                BaseEntity mBaseEntity = ToolsJson.parseObjecta(object, BaseEntity.class);
                if (null == mBaseEntity) {
                    OnMessageResponse(url, mBaseEntity, status);
                    return;
                }
                String data = null;
                if (mBaseEntity.isEncrypt()) {
                    // 加密数据
                    if (null != mBaseEntity.getData()) {
                        // An encrypted payload stays as its encoded text until the bank-log branch
                        // decodes it.
                        data = mBaseEntity.getData().toString();
                    }
                } else {
                    // A plain payload is written back to JSON so it can be parsed again into the
                    // generic page type.
                    data = ToolsJson.toJson(mBaseEntity.getData());
                }
                if (ToolsKit.isEmpty(data)) {
                    OnMessageResponse(url, mBaseEntity, status);
                } else {
                    // Only the bank-log url is handled, so a reply with a payload for any other
                    // url yields no listener call.
                    if (url.endsWith(ProtocolUrl.APP_PME_GETMYBANKLOG)) {
                        String dataConfig;
                        if (mBaseEntity.isEncrypt()) {
                            dataConfig = ToolsSecret.decode(data);
                        } else {
                            dataConfig = data;
                        }
                        // The TypeToken subclass hands the parser the full
                        // PageModel<MyMoneyLogEntity> type.
                        Type type = new TypeToken<PageModel<MyMoneyLogEntity>>() {
                        }.getType();
                        PageModel<MyMoneyLogEntity> logPage = ToolsJson.parseObjecta(dataConfig, type);
                        OnMessageResponse(url, logPage, status);
                    }
                }
            } catch (Exception e) {
                // Here a reply that fails to parse is only printed, and no listener call follows
                // for it.
                e.printStackTrace();
            }
        }
    };

    public MyMoneyProtocol(Context context) {
        super(context);
    }


    /**
     * pageSize is sent as rows, so the caller picks the page length; bankType and page are boxed
     * as Integers.
     */
    public void getMyBankLog(String id, int bankType, int page,
                             int pageSize) {
        try {
            String url = ProtocolUrl.APP_PME_GETMYBANKLOG;
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("id", id);
            params.put("bankType", bankType);
            params.put("page", page);
            params.put("rows", pageSize);
            mBeeCallback.url(url).type(String.class).params(params);
            aq.ajax(mBeeCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
