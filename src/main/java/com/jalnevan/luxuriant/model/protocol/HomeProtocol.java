/*
 * Sends the home-screen requests and passes each reply to listeners by url: area list, contact
 * phone, banner ads, ad detail by key, design images, banner html, talents, and need links. Every
 * request method configures the shared mBeeCallback with its url and params, then calls aq.ajax.
 * The callback parses the reply into a BaseEntity envelope and decides what to pass on. Only the
 * area-list and design-image endpoints have their data decoded and parsed into typed lists. All
 * the other endpoints pass on the envelope itself, which leaves reading the data to the listener.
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
import com.jalnevan.luxuriant.model.entity.ImageEntity;
import com.jalnevan.luxuriant.model.entity.TagList;
import com.jalnevan.luxuriant.utils.LocationUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeProtocol extends BaseModel {

    public HomeProtocol(Context context) {
        super(context);
    }

    /**
     * Encrypted data arrives as a string and is decoded, while plain data is serialized back to
     * JSON for reparsing. The url tests further down are separate ifs rather than an else-if
     * chain, so each test is checked even after an earlier one has matched.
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
                    // An envelope with empty data skips all the url tests below and goes to
                    // listeners as the BaseEntity, even for the two typed endpoints.
                    if (ToolsKit.isEmpty(data)) {
                        OnMessageResponse(url, mBaseEntity, status);
                    } else {
                        String dataConfig;
                        // Areas come back as an array of TagList. Encrypted data is decoded first;
                        // plain data is already JSON from toJson above.
                        if (url.endsWith(ProtocolUrl.APP_HOME_LOCATION)) {
                            if (mBaseEntity.isEncrypt()) {
                                dataConfig = ToolsSecret.decode(data);
                            } else {
                                dataConfig = data;
                            }
                            // The anonymous TypeToken subclass keeps the ArrayList<TagList>
                            // element type available to Gson at runtime.
                            Type type = new TypeToken<ArrayList<TagList>>() {
                            }.getType();
                            List<TagList> areaData = ToolsJson.parseObjecta(dataConfig, type);
                            OnMessageResponse(url, areaData, status);
                        }
                        // Design images take the same decode step and are parsed into a list of
                        // ImageEntity.
                        if (url.endsWith(ProtocolUrl.APP_HOME_DESIGNDETAIL)) {
                            if (mBaseEntity.isEncrypt()) {
                                dataConfig = ToolsSecret.decode(data);
                            } else {
                                dataConfig = data;
                            }
                            Type type = new TypeToken<ArrayList<ImageEntity>>() {
                            }.getType();
                            List<ImageEntity> images = ToolsJson.parseObjecta(dataConfig, type);
                            OnMessageResponse(url, images, status);
                        }
                        // The banner, phone, ad html, talents and need-link endpoints all pass on
                        // the envelope itself, so their listeners call getData on it themselves.
                        if (url.endsWith(ProtocolUrl.APP_HOME_BANNER)) {
                            OnMessageResponse(url, mBaseEntity, status);
                        }
                        if (url.endsWith(ProtocolUrl.PCOMMON_APPPHONE)) {
                            OnMessageResponse(url, mBaseEntity, status);
                        }
                        // Both getBannerHtml and getAdByKey land here, so their listeners receive
                        // the same BaseEntity shape.
                        if (url.endsWith(ProtocolUrl.APP_HOME_ADHTML) || url.endsWith(ProtocolUrl.APP_HOME_ADHTMLKEY)) {
                            OnMessageResponse(url, mBaseEntity, status);
                        }
                        if (url.endsWith(ProtocolUrl.APP_HOME_GETTALENTS)) {
                            OnMessageResponse(url, mBaseEntity, status);
                        }
                        if (url.endsWith(ProtocolUrl.APP_HOME_ADDNEEDCONN)) {
                            OnMessageResponse(url, mBaseEntity, status);
                        }
                    }
                }
            } catch (Exception e) {
                // A parse failure is only printed here. No listener call follows, so whoever waits
                // on that url receives nothing.
                e.printStackTrace();
            }
        }
    };


    public void getHomeArea() {
        try {
            String url = ProtocolUrl.APP_HOME_LOCATION;
            // The area list needs no parameters.
            mBeeCallback.url(url).type(String.class).params(null);
            aq.ajax(mBeeCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like getHomeArea, this sends no parameters; the reply reaches listeners as the raw
     * BaseEntity.
     */
    public void getHomePhone() {
        try {
            String url = ProtocolUrl.PCOMMON_APPPHONE;
            mBeeCallback.url(url).type(String.class).params(null);
            aq.ajax(mBeeCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 首页广告
     */
    public void getHomeAd(int key) {
        try {
            String url = ProtocolUrl.APP_HOME_BANNER;
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("key", key);
            // The city code is added as "code" only when LocationUtils returns a non-empty one;
            // with no city code, only key is sent.
            if (!ToolsKit.isEmpty(LocationUtils.getCityCode())) {
                params.put("code", LocationUtils.getCityCode());
            }
            mBeeCallback.url(url).type(String.class).params(params);
            aq.ajax(mBeeCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 首页广告跳转
     */
    public void getAdByKey(int key, int isContent) {
        // Both key and isContent are sent as ints. The reply shares the ad-html test with
        // getBannerHtml.
        try {
            String url = ProtocolUrl.APP_HOME_ADHTMLKEY;
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("key", key);
            params.put("isContent", isContent);
            mBeeCallback.url(url).type(String.class).params(params);
            aq.ajax(mBeeCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得效果图的接口
     */
    public void getDesignDetail(String intentId) {
        // The intentId is sent under the name "id", and the reply is decoded into a list of
        // ImageEntity.
        try {
            String url = ProtocolUrl.APP_HOME_DESIGNDETAIL;
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("id", intentId);
            mBeeCallback.url(url).type(String.class).params(params);
            aq.ajax(mBeeCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Banner跳转URLhtml
     */
    public void getBannerHtml(String id) {
        // The reply is passed on as the envelope, because no typed parsing exists for this url.
        try {
            String url = ProtocolUrl.APP_HOME_ADHTML;
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("id", id);
            mBeeCallback.url(url).type(String.class).params(params);
            aq.ajax(mBeeCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*=========================== 装修精英 ===========================*/

    /**
     * 获取人才
     */
    public void getTalents(int talentsType, int positionType, String searchKey, int page) {
        // Each page holds a fixed 12 rows; for example, page 3 sends page=3 and rows=12, along
        // with both type ints.
        try {
            String url = ProtocolUrl.APP_HOME_GETTALENTS;
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("talentsType", talentsType);
            params.put("positionType", positionType);
            params.put("page", page);
            params.put("rows", 12);
            // The searchKey goes under the key seachKey and only when it is non-empty, so a blank
            // search sends no search parameter at all.
            if (!ToolsKit.isEmpty(searchKey)) {
                params.put("seachKey", searchKey);
            }
            mBeeCallback.url(url).type(String.class).params(params);
            aq.ajax(mBeeCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加订单、任务关联
     */
    public void addNeedConn(String talentsId, String needId, int type) {
        // All three values are sent as given, with no emptiness check, and the reply comes back as
        // the bare BaseEntity.
        try {
            String url = ProtocolUrl.APP_HOME_ADDNEEDCONN;
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("talentsId", talentsId);
            params.put("needId", needId);
            params.put("type", type);
            mBeeCallback.url(url).type(String.class).params(params);
            aq.ajax(mBeeCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
