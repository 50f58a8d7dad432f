/*
 * Loads a user's decoration orders page by page, fetches a single order's details, and sends need
 * edits, turning each reply into the matching entity. Each request method sets url and params on
 * the shared mBeeCallback and calls aq.ajax. The callback parses the BaseEntity envelope, unwraps
 * its data, and decodes it when it is encrypted. It then picks the target type by which endpoint
 * the url ends with. Listeners receive a PageModel, a MyDecortedOrderEntity, the bare envelope or
 * null, keyed by url.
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
import com.jalnevan.luxuriant.model.entity.DecortedListEntity;
import com.jalnevan.luxuriant.model.entity.MyDecortedOrderEntity;
import com.jalnevan.luxuriant.model.entity.PageModel;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的装修
 */
public class MyDecortedProtocol extends BaseModel {
    public MyDecortedProtocol(Context context) {
        super(context);
    }

    /**
     * Encrypted data arrives as a string and goes through ToolsSecret.decode. Plain data is
     * serialized again with toJson so each branch can parse it into its own type.
     */
    private final BeeCallback<String> mBeeCallback = new BeeCallback<String>() {
        @Override
        public void callback(String url, String object, AjaxStatus status) {
            try {
                BaseEntity mBaseEntity = ToolsJson.parseObjecta(object, BaseEntity.class);
                // If parsing yields no envelope, listeners receive null together with the status.
                if (null == mBaseEntity) {
                    OnMessageResponse(url, mBaseEntity, status);
                } else {
                    String data = null;
                    if (mBaseEntity.isEncrypt()) {
                        if (null != mBaseEntity.getData()) {
                            data = mBaseEntity.getData().toString();
                        }
                    } else {
                        data = ToolsJson.toJson(mBaseEntity.getData());
                    }
                    if (ToolsKit.isEmpty(data)) {
                        // Empty data skips the url branches, so the list and detail endpoints can
                        // also deliver a bare BaseEntity.
                        OnMessageResponse(url, mBaseEntity, status);
                    } else if (url.endsWith(ProtocolUrl.APP_PME_GETHOUSEORDER)) {
                        String dataConfig;
                        if (mBaseEntity.isEncrypt()) {
                            dataConfig = ToolsSecret.decode(data);
                        } else {
                            dataConfig = data;
                        }
                        // The anonymous TypeToken subclass keeps the generic page type available
                        // to Gson at runtime.
                        Type type = new TypeToken<PageModel<DecortedListEntity>>() {
                        }.getType();
                        PageModel<DecortedListEntity> orderPage = ToolsJson.parseObjecta(dataConfig, type);
                        OnMessageResponse(url, orderPage, status);
                    } else if (url.endsWith(ProtocolUrl.APP_PME_GETORDERBYID)) {
                        String dataConfig;
                        if (mBaseEntity.isEncrypt()) {
                            dataConfig = ToolsSecret.decode(data);
                        } else {
                            dataConfig = data;
                        }
                        // Order details are a single JSON object, so they are parsed by class.
                        MyDecortedOrderEntity order = ToolsJson.parseObjecta(dataConfig, MyDecortedOrderEntity.class);
                        OnMessageResponse(url, order, status);
                    } else if (url.endsWith(ProtocolUrl.APP_PME_EDITNEED)) {
                        // The edit reply is read for its msg and success, whatever data comes with it.
                        OnMessageResponse(url, mBaseEntity, status);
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

    /*=========================== 我的装修 ===========================*/

    /**
     * 获取装修订单
     */
    public void getDecortedOrder(String userId, int orderType, int page) {
        // Requests one page of 12 orders of the given orderType for userId; for example, page 1 of
        // type 2 sends orderType=2, page=1 and rows=12. The userId is sent as given.
        try {
            String url = ProtocolUrl.APP_PME_GETHOUSEORDER;
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userId", userId);
            params.put("orderType", orderType);
            params.put("page", page);
            params.put("rows", 12);
            mBeeCallback.url(url).type(String.class).params(params);
            aq.ajax(mBeeCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 订单详情
     */
    public void getDecortedOrderById(String id) {
        // The reply is parsed on the detail branch into one MyDecortedOrderEntity.
        try {
            String url = ProtocolUrl.APP_PME_GETORDERBYID;
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("id", id);
            mBeeCallback.url(url).type(String.class).params(params);
            aq.ajax(mBeeCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改需求
     */
    public void editNeed(String id, int type) {
        // The type is sent together with the id, and the reply comes back as the envelope rather
        // than a typed entity.
        try {
            String url = ProtocolUrl.APP_PME_EDITNEED;
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("id", id);
            params.put("type", type);
            mBeeCallback.url(url).type(String.class).params(params);
            aq.ajax(mBeeCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
