/*
 * Sends the designer and talent requests to the server and turns each reply into a typed result
 * for the listeners. Every public method fills a parameter map, points the one shared mBeeCallback
 * at its endpoint with that map, and hands it to aq.ajax; failures while building the request are
 * only printed. When the reply arrives, the callback reads the common BaseEntity envelope and
 * takes out its data. It decodes that data through ToolsSecret when the envelope says it is
 * encrypted and parses it into the type that fits the URL's ending. The result, the envelope or
 * null goes out through OnMessageResponse.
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
import com.jalnevan.luxuriant.model.entity.DesignerWorksEntity;
import com.jalnevan.luxuriant.model.entity.FoundDecortedEntity;
import com.jalnevan.luxuriant.model.entity.FreeApplyAreaEntity;
import com.jalnevan.luxuriant.model.entity.HouseItemEntity;
import com.jalnevan.luxuriant.model.entity.HouseStyleEntity;
import com.jalnevan.luxuriant.model.entity.PageModel;
import com.jalnevan.luxuriant.model.entity.TalentInfoEntity;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设计师/达人模块协议接口
 *
 */
public class DesignerProtocol extends BaseModel {
    public DesignerProtocol(Context context) {
        super(context);
    }

    /**
     * One callback object serves all requests of this class: each method sets url, type and params
     * on it right before aq.ajax, so the last values set are the ones the next send uses.
     */
    private final BeeCallback<String> mBeeCallback = new BeeCallback<String>() {

        @Override
        public void callback(String url, String object, AjaxStatus status) {
            try {
                // Parses the raw reply string into the envelope shared by all endpoints of this
                // class.
                BaseEntity mBaseEntity = ToolsJson.parseObjecta(object, BaseEntity.class);
                // No envelope: listeners get null as the result, along with the status of the
                // request.
                if (mBaseEntity == null) {
                    OnMessageResponse(url, mBaseEntity, status);
                } else {
                    String data = null;
                    // Encrypted data is taken in its string form for ToolsSecret.decode; plain
                    // data, already parsed into objects with the envelope, is written back to JSON
                    // text so that every branch below parses a string.
                    if (mBaseEntity.isEncrypt()) {
                        if (mBaseEntity.getData() != null) {
                            data = mBaseEntity.getData().toString();
                        }
                    } else {
                        data = ToolsJson.toJson(mBaseEntity.getData());
                    }
                    // When no data text is left, the envelope itself is passed on so listeners can
                    // still read its other fields; with encrypt set and data null, data stays null
                    // and takes this path.
                    if (ToolsKit.isEmpty(data)) {
                        OnMessageResponse(url, mBaseEntity, status);
                    } else {
                        // Branches are chosen by how the URL ends; only these suffixes get a typed
                        // result, and a reply with non-empty data for any other URL is not passed
                        // to listeners.
                        if (url.endsWith(ProtocolUrl.PCOMMON_GETHOUSESTYLE)) {// 房屋风格
                            String dataConfig = null;
                            if (mBaseEntity.isEncrypt()) {
                                // The same decode-or-keep step repeats in every branch below, so a
                                // change to the encryption handling must be made in each of them.
                                dataConfig = ToolsSecret.decode(data);
                            } else {
                                dataConfig = data;
                            }
                            // An anonymous TypeToken subclass keeps the generic type
                            // List<HouseStyleEntity> at run time, which Gson needs to build list
                            // elements of the right class instead of generic maps.
                            Type type = new TypeToken<List<HouseStyleEntity>>() {
                            }.getType();
                            List<HouseStyleEntity> styles = ToolsJson.parseObjecta(dataConfig, type);
                            OnMessageResponse(url, styles, status);
                        } else if (url.endsWith(ProtocolUrl.APP_HOME_GETTALENTSDESIGN)) {// 设计师/达人作品集
                            String dataConfig = null;
                            if (mBaseEntity.isEncrypt()) {
                                dataConfig = ToolsSecret.decode(data);
                            } else {
                                dataConfig = data;
                            }
                            Type type = new TypeToken<PageModel<DesignerWorksEntity>>() {
                            }.getType();
                            // The works come back as one page wrapped in PageModel, matching the
                            // page and rows sent by getTalentWorks.
                            PageModel<DesignerWorksEntity> worksPage = ToolsJson.parseObjecta(dataConfig, type);
                            OnMessageResponse(url, worksPage, status);
                        } else if (url.endsWith(ProtocolUrl.APP_HOME_GETTALENTSINFOBYID)) {// 设计师/达人主页信息
                            String dataConfig = null;
                            if (mBaseEntity.isEncrypt()) {
                                dataConfig = ToolsSecret.decode(data);
                            } else {
                                dataConfig = data;
                            }
                            // The profile is a single object, so the plain class is enough and no
                            // TypeToken is needed.
                            TalentInfoEntity mdata = ToolsJson.parseObjecta(dataConfig, TalentInfoEntity.class);
                            OnMessageResponse(url, mdata, status);
                        } else if (url.endsWith(ProtocolUrl.PCOMMON_GETADDRESS)) {// 获取地址
                            String dataConfig = null;
                            if (mBaseEntity.isEncrypt()) {
                                dataConfig = ToolsSecret.decode(data);
                            } else {
                                dataConfig = data;
                            }
                            Type type = new TypeToken<List<FreeApplyAreaEntity>>() {
                            }.getType();
                            List<FreeApplyAreaEntity> areaData = ToolsJson.parseObjecta(dataConfig, type);
                            OnMessageResponse(url, areaData, status);
                        } else if (url.endsWith(ProtocolUrl.APP_HOME_PUBLISHINFOFOUND)) {// 致我的达人
                            String dataConfig = null;
                            if (mBaseEntity.isEncrypt()) {
                                dataConfig = ToolsSecret.decode(data);
                            } else {
                                dataConfig = data;
                            }
                            Type type = new TypeToken<PageModel<FoundDecortedEntity>>() {
                            }.getType();
                            // Paged like the works list, matching the page and rows sent by
                            // getFoundInfo.
                            PageModel<FoundDecortedEntity> foundPage = ToolsJson.parseObjecta(dataConfig, type);
                            OnMessageResponse(url, foundPage, status);
                        } else if (url.endsWith(ProtocolUrl.APP_HOME_GETHOUSELIST)) {// 获取我的房屋列表
                            String dataConfig = null;
                            if (mBaseEntity.isEncrypt()) {
                                dataConfig = ToolsSecret.decode(data);
                            } else {
                                dataConfig = data;
                            }
                            Type type = new TypeToken<List<HouseItemEntity>>() {
                            }.getType();
                            List<HouseItemEntity> houses = ToolsJson.parseObjecta(dataConfig, type);
                            OnMessageResponse(url, houses, status);
                        } else if (url.endsWith(ProtocolUrl.PCOMMON_GETMONEY)) {// 获取小区重量
                            // This reply is passed on as the whole envelope, not as parsed data,
                            // so listeners read the value from BaseEntity themselves.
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
                    // If a listener throws while handling the null, that is only printed too.
                    e1.printStackTrace();
                }
            }
        }
    };

    /**
     * 获取小区重量
     */
    public void getHouseWeightMoney() {
        // Takes no parameters; the reply reaches OnMessageResponse as the envelope, not as parsed
        // data.
        try {
            String url = ProtocolUrl.PCOMMON_GETMONEY;
            mBeeCallback.url(url).type(String.class).params(null);
            aq.ajax(mBeeCallback);
        } catch (Exception e) {
            // A failure here means no request is sent and no callback follows.
            e.printStackTrace();
        }
    }

    /**
     * 获取房屋风格
     */
    public void getHouseStyle() {
        try {
            String url = ProtocolUrl.PCOMMON_GETHOUSESTYLE;
            // The styles arrive in the callback as List<HouseStyleEntity>.
            mBeeCallback.url(url).type(String.class).params(null);
            aq.ajax(mBeeCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设计师/达人主页信息
     *
     * @param intentId
     */
    public void getTalentSInfo(String intentId, String userId) {
        // This loads the profile; getTalentWorks loads the works list. userId is sent only when
        // non-empty.
        try {
            String url = ProtocolUrl.APP_HOME_GETTALENTSINFOBYID;

            Map<String, Object> params = new HashMap<String, Object>();
            // HashMap accepts a null value, so a null intentId still goes into the map.
            params.put("id", intentId);
            if (!ToolsKit.isEmpty(userId)) {
                params.put("userId", userId);
            }
            mBeeCallback.url(url).type(String.class).params(params);
            // The profile arrives in the callback as TalentInfoEntity.
            aq.ajax(mBeeCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设计师/达人作品集
     *
     * @param intentId
     */
    public void getTalentWorks(String intentId, int page) {
        try {
            String url = ProtocolUrl.APP_HOME_GETTALENTSDESIGN;

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("id", intentId);
            params.put("page", page);
            // Page size is fixed at 12; page is sent as given, with no check against zero or
            // negative values.
            params.put("rows", 12);
            mBeeCallback.url(url).type(String.class).params(params);
            aq.ajax(mBeeCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取地址
     */
    public void getAddress() {
        try {
            String url = ProtocolUrl.PCOMMON_GETADDRESS;
            // The areas arrive in the callback as List<FreeApplyAreaEntity>.
            mBeeCallback.url(url).type(String.class).params(null);
            aq.ajax(mBeeCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 预约设计师/达人
     *
     * @param name       名字
     * @param phone      手机
     * @param talentsId  设计师ID(如果是从首页专业达人入口进入，则talentsId必填)
     * @param userId     用户id
     * @param areaId     小区id
     * @param note       需求(由设计师/达人入口进入则传递 来自专业装修入口不传递)
     * @param whatNumber 需求类型：1专业装修：2设计师 3.来自套餐
     * @param fromType   申请来源 1小区 2我的信任
     */
    public void sendTalentsInfo(String name, String phone, String talentsId, String userId, String areaId, String note,
                                int whatNumber, int fromType) {
        try {
            String url = ProtocolUrl.APP_HOME_PUBLISH;
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("name", name);
            params.put("phone", phone);
            // talentsId and note are only sent when non-empty, while userId and areaId are always
            // put, even when null.
            if (!ToolsKit.isEmpty(talentsId)) {
                params.put("talentsId", talentsId);
            }
            params.put("userId", userId);
            params.put("areaId", areaId);
            if (!ToolsKit.isEmpty(note)) {
                params.put("note", note);
            }
            // The need type goes out under the key needType, taken from whatNumber.
            params.put("needType", whatNumber);
            params.put("fromType", fromType);
            mBeeCallback.url(url).type(String.class).params(params);
            aq.ajax(mBeeCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 新增信任
     *
     * @param name   名字
     * @param phone  手机
     * @param userId 用户id
     * @param areaId 小区id
     */
    public void addTrust(String name, String phone, String userId, String areaId) {
        try {
            String url = ProtocolUrl.APP_HOME_ADDTRUST;
            Map<String, Object> params = new HashMap<String, Object>();
            // All four values are always put, and none is checked for emptiness.
            params.put("name", name);
            params.put("phone", phone);
            params.put("userId", userId);
            params.put("areaId", areaId);
            mBeeCallback.url(url).type(String.class).params(params);
            aq.ajax(mBeeCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 致我的达人
     *
     * @param talentsType 类型 1装修公司 2.达人师傅：
     * @param page
     */
    public void getFoundInfo(int talentsType, int page) {
        try {
            String url = ProtocolUrl.APP_HOME_PUBLISHINFOFOUND;

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("talentsType", talentsType);
            params.put("page", page);
            // Same fixed page size of 12 as getTalentWorks.
            params.put("rows", 12);

            mBeeCallback.url(url).type(String.class).params(params);
            aq.ajax(mBeeCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取我的房屋列表
     */
    public void getHouseList(String userId) {
        try {
            String url = ProtocolUrl.APP_HOME_GETHOUSELIST;

            Map<String, Object> params = new HashMap<String, Object>();
            // The reply is parsed into List<HouseItemEntity>.
            params.put("userId", userId);

            mBeeCallback.url(url).type(String.class).params(params);
            aq.ajax(mBeeCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the house id and talent type, adding talentsId only when it is non-empty; the reply
     * has no typed branch in the callback.
     */
    public void uploadHouse(String id, String talentsId, int talentsType) {
        try {
            String url = ProtocolUrl.APP_HOME_UPLOADHOUSE;

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("id", id);
            if (!ToolsKit.isEmpty(talentsId)) {
                params.put("talentsId", talentsId);
            }
            params.put("talentsType", talentsType);

            mBeeCallback.url(url).type(String.class).params(params);
            aq.ajax(mBeeCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加关注或者取消关注
     *
     * @param attentionType
     * @param activityType
     * @param attentionId
     * @param userId
     */
    public void addAttention(int attentionType, int activityType, String attentionId, String userId) {
        try {
            String url = ProtocolUrl.PCOMMON_ADDATTENTION;

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("attentionType", attentionType);
            params.put("activityType", activityType);
            // attentionId is left out when empty, while userId is always put.
            if (!ToolsKit.isEmpty(attentionId)) {
                params.put("attentionId", attentionId);
            }
            params.put("userId", userId);
            mBeeCallback.url(url).type(String.class).params(params);
            aq.ajax(mBeeCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
