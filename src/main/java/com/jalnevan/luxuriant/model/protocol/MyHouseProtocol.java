/*
 * Sends house-related requests and turns their replies into typed objects for the listeners of
 * BaseModel. Each public request method fills a parameter map, sets url, type and params on the
 * single shared mBeeCallback and passes it to aq.ajax. When the reply arrives, the callback parses
 * it into a BaseEntity envelope and takes its payload either as the raw encoded string or as
 * re-serialized JSON. It then picks a parser by the url's ending. House lists, single houses and
 * flow lists are decoded into entities, while the flow log and the flow actions hand the envelope
 * itself to OnMessageResponse.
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
import com.jalnevan.luxuriant.model.entity.HouseEntity;
import com.jalnevan.luxuriant.model.entity.HouseFlowEntity;
import com.jalnevan.luxuriant.model.entity.PageModel;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyHouseProtocol extends BaseModel {
    /**
     * One callback serves all the requests below, so the url it is handed is the only thing that
     * selects how the body is parsed.
     */
    private final BeeCallback<String> mBeeCallback = new BeeCallback<String>() {
        @Override
        public void callback(String url, String object, AjaxStatus status) {
            try {
                // The whole reply is first read as the common envelope; the payload inside is
                // handled separately because its form depends on the encrypt flag.
                BaseEntity mBaseEntity = ToolsJson.parseObjecta(object, BaseEntity.class);
                // When no envelope comes out of the parse, listeners receive null and none of the
                // url branches runs.
                if (null == mBaseEntity) {
                    OnMessageResponse(url, mBaseEntity, status);
                    return;
                }
                String data = null;
                if (mBaseEntity.isEncrypt()) {
                    // 加密数据
                    if (null != mBaseEntity.getData()) {
                        // An encrypted payload is kept as its encoded text here; only the branches
                        // that build entities pass it through ToolsSecret.decode.
                        data = mBaseEntity.getData().toString();
                    }
                } else {
                    // A plain payload was already turned into objects by the envelope parse, so it
                    // is written back to JSON text to be parsed again into the exact target type.
                    data = ToolsJson.toJson(mBaseEntity.getData());
                }
                // With no payload text, listeners get the envelope instead of a typed object,
                // whichever url was called.
                if (ToolsKit.isEmpty(data)) {
                    OnMessageResponse(url, mBaseEntity, status);
                } else {
                    // Branches match by url suffix and the first match wins, so a longer constant
                    // that ends in a shorter one must be tested before it; a url with a payload
                    // that matches no branch produces no OnMessageResponse call.
                    if (url.endsWith(ProtocolUrl.APP_PME_GETHOUSELIST)) {
                        String dataConfig;
                        if (mBaseEntity.isEncrypt()) {
                            dataConfig = ToolsSecret.decode(data);
                        } else {
                            dataConfig = data;
                        }
                        // The anonymous TypeToken subclass carries the full PageModel<HouseEntity>
                        // type to the parser, which a plain class literal cannot express.
                        Type type = new TypeToken<PageModel<HouseEntity>>() {
                        }.getType();
                        PageModel<HouseEntity> housePage = ToolsJson.parseObjecta(dataConfig, type);
                        OnMessageResponse(url, housePage, status);
                    } else if (url.endsWith(ProtocolUrl.APP_PME_GETHOUSEINFO)) {
                        String dataConfig;
                        if (mBaseEntity.isEncrypt()) {
                            dataConfig = ToolsSecret.decode(data);
                        } else {
                            dataConfig = data;
                        }
                        HouseEntity house = ToolsJson.parseObjecta(dataConfig, HouseEntity.class);
                        OnMessageResponse(url, house, status);
                    } else if (url.endsWith(ProtocolUrl.APP_PME_GETHOUSEFLOW)) {
                        String dataConfig;
                        if (mBaseEntity.isEncrypt()) {
                            dataConfig = ToolsSecret.decode(data);
                        } else {
                            dataConfig = data;
                        }
                        // The flow reply is parsed as a plain list with no paging wrapper.
                        Type type = new TypeToken<List<HouseFlowEntity>>() {
                        }.getType();
                        List<HouseFlowEntity> flowList = ToolsJson.parseObjecta(dataConfig, type);
                        OnMessageResponse(url, flowList, status);
                    } else if (url.endsWith(ProtocolUrl.APP_PME_GETFLOWLOGBYID)) {
                        // The payload is not decoded here even when it is flagged encrypted;
                        // listeners receive the envelope as parsed.
                        OnMessageResponse(url, mBaseEntity, status);
                    } else if (url.endsWith(ProtocolUrl.APP_PME_GETHOUSEFLOWAPPLY)
                            || url.endsWith(ProtocolUrl.APP_PME_GETHOUSEFLOWQUALITY)
                            || url.endsWith(ProtocolUrl.APP_PME_GETHOUSEFLOWORDER)
                            || url.endsWith(ProtocolUrl.APP_PME_ADDFLOWLOG)) {
                        // The stage actions and the new log: their listeners read the envelope.
                        OnMessageResponse(url, mBaseEntity, status);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A reply that cannot be read reaches the listeners as null, as a failed request does.
                try {
                    // Wrapped in its own try so an exception thrown from a listener is printed
                    // instead of escaping the network callback.
                    OnMessageResponse(url, null, status);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    };

    public MyHouseProtocol(Context context) {
        super(context);
    }

    /**
     * Requests one page of houses for userId; talentsType and page are sent as given, while the
     * page size is fixed at 12 rather than taken from the caller.
     */
    public void getMyhouseList(String userId, String fromType, int talentsType,
                               int page) {
        try {
            String url = ProtocolUrl.APP_PME_GETHOUSELIST;
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userId", userId);
            // fromType is left out of the request altogether when ToolsKit.isEmpty reports it
            // empty, instead of being sent blank.
            if (!ToolsKit.isEmpty(fromType)) {
                params.put("fromType", fromType);
            }
            params.put("talentsType", talentsType);
            params.put("page", page);
            params.put("rows", 12);
            // type(String.class) makes the reply arrive as text, which the callback parses itself.
            mBeeCallback.url(url).type(String.class).params(params);
            aq.ajax(mBeeCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reply is decoded into a single HouseEntity by the GETHOUSEINFO branch.
     */
    public void getMyhouseInfo(String id) {
        try {
            String url = ProtocolUrl.APP_PME_GETHOUSEINFO;
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("id", id);
            mBeeCallback.url(url).type(String.class).params(params);
            aq.ajax(mBeeCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reply is decoded into a List<HouseFlowEntity>.
     */
    public void getMyhouseFlow(String id) {
        try {
            String url = ProtocolUrl.APP_PME_GETHOUSEFLOW;
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("id", id);
            mBeeCallback.url(url).type(String.class).params(params);
            aq.ajax(mBeeCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listeners get the envelope for this request, not a decoded entity.
     */
    public void getMyhouseFlowLog(String id) {
        try {
            String url = ProtocolUrl.APP_PME_GETFLOWLOGBYID;
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("id", id);
            mBeeCallback.url(url).type(String.class).params(params);
            aq.ajax(mBeeCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This and the next two stage requests send only id and share the envelope branch of the
     * callback.
     */
    public void getMyhouseUpdateFlowApply(String id) {
        try {
            String url = ProtocolUrl.APP_PME_GETHOUSEFLOWAPPLY;
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("id", id);
            mBeeCallback.url(url).type(String.class).params(params);
            aq.ajax(mBeeCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getMyhouseUpdateFlowQuality(String id) {
        try {
            String url = ProtocolUrl.APP_PME_GETHOUSEFLOWQUALITY;
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("id", id);
            mBeeCallback.url(url).type(String.class).params(params);
            aq.ajax(mBeeCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getMyhouseUpdateFlowOrder(String id) {
        try {
            String url = ProtocolUrl.APP_PME_GETHOUSEFLOWORDER;
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("id", id);
            mBeeCallback.url(url).type(String.class).params(params);
            aq.ajax(mBeeCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flow id goes out under the key flowId, unlike the other flow requests, which use id;
     * userType is boxed into the map as an Integer.
     */
    public void addHouseFlowLog(String id, int userType, String mainTitle, String content) {
        try {
            String url = ProtocolUrl.APP_PME_ADDFLOWLOG;
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("flowId", id);
            params.put("userType", userType);
            params.put("mainTitle", mainTitle);
            params.put("content", content);
            mBeeCallback.url(url).type(String.class).params(params);
            aq.ajax(mBeeCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
