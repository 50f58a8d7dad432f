/*
 * Sends the account requests and turns each reply into the object its listener expects. Every
 * public method builds a parameter map and calls post, which rewrites the one shared callback's
 * url and params and hands it to aq.ajax. The callback parses the envelope, unwraps data by
 * decoding it when encrypted or re-serializing it otherwise, then picks the result type by
 * matching the URL's ending. Because one callback object is reused, each call overwrites what the
 * previous call set on it.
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
import com.jalnevan.luxuriant.model.entity.UserLoginEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户：登录、验证码、注册、修改密码、修改昵称
 */
public class LoginProtocol extends BaseModel {

    public LoginProtocol(Context context) {
        super(context);
    }

    /**
     * Replies with data: login/register give a UserLoginEntity, registerCode the countdown seconds
     * (Integer), updatePwd a String. Without data, and for checkUser and userName always, the
     * envelope is passed on.
     */
    private final BeeCallback<String> mBeeCallback = new BeeCallback<String>() {
        @Override
        public void callback(String url, String object, AjaxStatus status) {
            try {
                BaseEntity mBaseEntity = ToolsJson.parseObjecta(object, BaseEntity.class);
                // When parsing yields null, that null is forwarded with the status, so the
                // listener still gets a call.
                if (null == mBaseEntity) {
                    OnMessageResponse(url, mBaseEntity, status);
                    return;
                }
                // Stays null when an encrypted envelope carries no data, which the emptiness check
                // below treats as no payload.
                String data = null;
                if (mBaseEntity.isEncrypt()) {
                    if (null != mBaseEntity.getData()) {
                        // Encrypted data is decoded from its string form into text that is parsed
                        // below.
                        data = ToolsSecret.decode(mBaseEntity.getData().toString());
                    }
                } else {
                    // Unencrypted data is already a generic parsed object, so it is turned back
                    // into JSON text to be parsed again as the target type.
                    data = ToolsJson.toJson(mBaseEntity.getData());
                }
                // Empty data sends the envelope itself, so listeners of every endpoint must accept
                // a BaseEntity as well as the typed result.
                if (ToolsKit.isEmpty(data)) {
                    OnMessageResponse(url, mBaseEntity, status);
                } else if (url.endsWith(ProtocolUrl.APP_LOGIN_USER) || url.endsWith(ProtocolUrl.APP_USER_REGISTER)) {
                    OnMessageResponse(url, ToolsJson.parseObjecta(data, UserLoginEntity.class), status);
                } else if (url.endsWith(ProtocolUrl.APP_CODE_REGISTERCODE)) {
                    // For example, data text "60" becomes Integer 60.
                    OnMessageResponse(url, ToolsJson.parseObjecta(data, Integer.class), status);
                } else if (url.endsWith(ProtocolUrl.APP_USER_UPDATAPWD)) {
                    // Handed over as raw text, not parsed.
                    OnMessageResponse(url, data, status);
                } else {
                    // Code check, nickname change and any unmatched URL get the envelope, whatever
                    // data it holds.
                    OnMessageResponse(url, mBaseEntity, status);
                }
            } catch (Exception e) {
                // Exceptions, including a failed typed parse, are only printed; no response is
                // sent, so the listener is not called.
                e.printStackTrace();
            }
        }
    };

    /**
     * A failure while setting up is printed and not rethrown, so callers get no error.
     */
    private void post(String url, Map<String, Object> params) {
        try {
            mBeeCallback.url(url).type(String.class).params(params);
            aq.ajax(mBeeCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录
     */
    public void login(String phone, String password) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        params.put("password", password);
        // The callback parses this reply as UserLoginEntity.
        post(ProtocolUrl.APP_LOGIN_USER, params);
    }

    /**
     * 获取验证码 type 1 注册 2 找回密码
     */
    public void registerCode(String phone, int type) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        params.put("type", type);
        // A non-empty reply comes back as an Integer.
        post(ProtocolUrl.APP_CODE_REGISTERCODE, params);
    }

    /**
     * 校验验证码
     */
    public void verCode(String code, String phone, int type) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("code", code);
        params.put("phone", phone);
        params.put("type", type);
        // The callback has no typed branch for this URL, so the envelope is delivered.
        post(ProtocolUrl.APP_CODE_CHECKUSER, params);
    }

    /**
     * 注册
     */
    public void register(String phone, String password) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        params.put("password", password);
        // Parsed as UserLoginEntity, the same as login.
        post(ProtocolUrl.APP_USER_REGISTER, params);
    }

    /**
     * 修改密码
     */
    public void updatePwd(String phone, String password) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        params.put("password", password);
        // A non-empty reply is delivered as raw text.
        post(ProtocolUrl.APP_USER_UPDATAPWD, params);
    }

    /**
     * 修改昵称
     */
    public void updateUsername(String userId, String nickname) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("nickname", nickname);
        // No typed branch exists for this URL either; the envelope is delivered.
        post(ProtocolUrl.APP_UPDATE_USERNAME, params);
    }
}
