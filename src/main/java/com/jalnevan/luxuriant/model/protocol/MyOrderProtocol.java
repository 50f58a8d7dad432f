/*
 * Sends order, payment and account requests and routes each reply to the listeners of BaseModel
 * according to the url it came from. Every request method puts its arguments into a map, sets url,
 * type and params on the one shared mBeeCallback and runs it via aq.ajax. The callback unwraps the
 * BaseEntity envelope and decodes the payload when it is flagged encrypted. It then either parses
 * the payload into an OrderPayInfoEntity or MyMoneyEntity, or passes the envelope through
 * unchanged. Parse failures reach listeners as null.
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
import com.jalnevan.luxuriant.model.entity.MyMoneyEntity;
import com.jalnevan.luxuriant.model.entity.OrderPayInfoEntity;

import java.util.HashMap;
import java.util.Map;

public class MyOrderProtocol extends BaseModel {
    /**
     * A single callback serves every order request; the url's ending decides the payload type, so
     * a new request needs a matching branch here as well.
     */
    private final BeeCallback<String> mBeeCallback = new BeeCallback<String>() {
        @Override
        public void callback(String url, String object, AjaxStatus status) {
            try {
                // The reply is read as the envelope first, because the payload's form depends on
                // isEncrypt.
                BaseEntity mBaseEntity = ToolsJson.parseObjecta(object, BaseEntity.class);
                // A reply that yields no envelope is reported as null before any url is checked.
                if (null == mBaseEntity) {
                    OnMessageResponse(url, mBaseEntity, status);
                    return;
                }
                String data = null;
                if (mBaseEntity.isEncrypt()) {
                    // 加密数据
                    if (null != mBaseEntity.getData()) {
                        // An encrypted payload stays as its encoded text until a branch decodes it
                        // with ToolsSecret.decode.
                        data = mBaseEntity.getData().toString();
                    }
                } else {
                    // A plain payload is re-serialized to JSON so it can be parsed again into the
                    // branch's entity type.
                    data = ToolsJson.toJson(mBaseEntity.getData());
                }
                // Without payload text, even the parsing urls hand listeners the envelope, so a
                // listener for ADDORDER, PAYORDER, GETMYBANK or ADDMESUREORDER may receive either
                // a BaseEntity or its entity type.
                if (ToolsKit.isEmpty(data)) {
                    OnMessageResponse(url, mBaseEntity, status);
                } else {
                    // APP_PME_ADDORDER is the url getMyOrderInfo uses, and its payload is parsed
                    // as an OrderPayInfoEntity.
                    if (url.endsWith(ProtocolUrl.APP_PME_ADDORDER)) {
                        String dataConfig;
                        if (mBaseEntity.isEncrypt()) {
                            dataConfig = ToolsSecret.decode(data);
                        } else {
                            dataConfig = data;
                        }
                        OrderPayInfoEntity payInfo = ToolsJson.parseObjecta(dataConfig, OrderPayInfoEntity.class);
                        OnMessageResponse(url, payInfo, status);
                    } else if (url.endsWith(ProtocolUrl.APP_PME_PAYORDER)) {
                        String dataConfig;
                        if (mBaseEntity.isEncrypt()) {
                            dataConfig = ToolsSecret.decode(data);
                        } else {
                            dataConfig = data;
                        }
                        OrderPayInfoEntity payInfo = ToolsJson.parseObjecta(dataConfig, OrderPayInfoEntity.class);
                        OnMessageResponse(url, payInfo, status);
                    } else if (url.endsWith(ProtocolUrl.APP_PME_CANCLEORDER)) {
                        // Cancel, confirm, final payment, final confirm and refund have no payload
                        // type of their own; listeners receive the envelope.
                        OnMessageResponse(url, mBaseEntity, status);
                    } else if (url.endsWith(ProtocolUrl.APP_PME_SUREORDER)) {
                        OnMessageResponse(url, mBaseEntity, status);
                    } else if (url.endsWith(ProtocolUrl.APP_PME_PAYORDERLAST)
                            || url.endsWith(ProtocolUrl.APP_PME_SUREENDORDER)
                            || url.endsWith(ProtocolUrl.APP_PME_RUNDENDORDER)) {
                        OnMessageResponse(url, mBaseEntity, status);
                    } else if (url.endsWith(ProtocolUrl.APP_PME_GETMYBANK)) {
                        String dataConfig;
                        if (mBaseEntity.isEncrypt()) {
                            dataConfig = ToolsSecret.decode(data);
                        } else {
                            dataConfig = data;
                        }
                        MyMoneyEntity money = ToolsJson.parseObjecta(dataConfig, MyMoneyEntity.class);
                        OnMessageResponse(url, money, status);
                    } else if (url.endsWith(ProtocolUrl.APP_PME_ADDMESUREORDER)) {
                        String dataConfig;
                        if (mBaseEntity.isEncrypt()) {
                            dataConfig = ToolsSecret.decode(data);
                        } else {
                            dataConfig = data;
                        }
                        OrderPayInfoEntity payInfo = ToolsJson.parseObjecta(dataConfig, OrderPayInfoEntity.class);
                        OnMessageResponse(url, payInfo, status);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A reply that cannot be read reaches the listeners as null, as a failed request does.
                try {
                    // Its own try keeps an exception from a listener from escaping the callback.
                    OnMessageResponse(url, null, status);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    };

    public MyOrderProtocol(Context context) {
        super(context);
    }


    /**
     * Sends only userId; the reply takes the MyMoneyEntity branch.
     */
    public void getMyBank(String userId) {
        try {
            String url = ProtocolUrl.APP_PME_GETMYBANK;
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userId", userId);
            mBeeCallback.url(url).type(String.class).params(params);
            aq.ajax(mBeeCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses APP_PME_ADDORDER with the order id, so the reply takes that url's OrderPayInfoEntity
     * branch.
     */
    public void getMyOrderInfo(String id) {
        try {
            String url = ProtocolUrl.APP_PME_ADDORDER;
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("id", id);
            mBeeCallback.url(url).type(String.class).params(params);
            aq.ajax(mBeeCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancelling sends only the id, and listeners get the envelope back.
     */
    public void orderCancel(String id) {
        try {
            String url = ProtocolUrl.APP_PME_CANCLEORDER;
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("id", id);
            mBeeCallback.url(url).type(String.class).params(params);
            aq.ajax(mBeeCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only the id; the reply is parsed into an OrderPayInfoEntity by the PAYORDER branch.
     */
    public void orderPay(String id) {
        try {
            String url = ProtocolUrl.APP_PME_PAYORDER;
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("id", id);
            mBeeCallback.url(url).type(String.class).params(params);
            aq.ajax(mBeeCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * orderPayLast, orderSure and orderEndSure each send only the id, and their replies reach
     * listeners as the envelope.
     */
    public void orderPayLast(String id) {
        try {
            String url = ProtocolUrl.APP_PME_PAYORDERLAST;
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("id", id);
            mBeeCallback.url(url).type(String.class).params(params);
            aq.ajax(mBeeCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void orderSure(String id) {
        try {
            String url = ProtocolUrl.APP_PME_SUREORDER;
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("id", id);
            mBeeCallback.url(url).type(String.class).params(params);
            aq.ajax(mBeeCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void orderEndSure(String id) {
        try {
            String url = ProtocolUrl.APP_PME_SUREENDORDER;
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("id", id);
            mBeeCallback.url(url).type(String.class).params(params);
            aq.ajax(mBeeCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * reason is added to the map as given, next to the id, and the refund reply comes back as the
     * envelope.
     */
    public void orderRefund(String id, String reason) {
        try {
            String url = ProtocolUrl.APP_PME_RUNDENDORDER;
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("id", id);
            params.put("reason", reason);
            mBeeCallback.url(url).type(String.class).params(params);
            aq.ajax(mBeeCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The name argument is sent under the key userName; all six values are strings passed as
     * given, and the reply takes the measurement-order branch.
     */
    public void addMeasureOrder(String name, String phone, String address, String userId, String talentsId, String areaId) {
        try {
            String url = ProtocolUrl.APP_PME_ADDMESUREORDER;
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userName", name);
            params.put("phone", phone);
            params.put("address", address);
            params.put("userId", userId);
            params.put("talentsId", talentsId);
            params.put("areaId", areaId);
            mBeeCallback.url(url).type(String.class).params(params);
            aq.ajax(mBeeCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
