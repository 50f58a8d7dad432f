/*
 * Requests the home-circle endpoints and turns each JSON reply into typed entities: the class
 * list, a paged article list, one user's own articles, a single article, and tips by role. Every
 * request method sets the url, result type and params on the one shared mBeeCallback and then
 * calls aq.ajax. The callback parses the reply into a BaseEntity envelope and unwraps its data. It
 * then picks the target type by which ProtocolUrl constant the reply url ends with. The parsed
 * result, the bare envelope or null goes to OnMessageResponse with that url, so listeners also
 * tell replies apart by url.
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
import com.jalnevan.luxuriant.model.entity.CircleTipsEntity;
import com.jalnevan.luxuriant.model.entity.HomeCircleClassEntity;
import com.jalnevan.luxuriant.model.entity.HomeCircleListEntity;
import com.jalnevan.luxuriant.model.entity.PageModel;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 特色家圈接口
 */
public class HomeCircleProtocol extends BaseModel {

    public HomeCircleProtocol(Context context) {
        super(context);
    }

    /**
     * All five request methods share this callback, so its branches must cover every url they
     * send. Data is taken in one of two ways. When the envelope is marked encrypted, its data is
     * used as a string through toString. Otherwise the data object is serialized back to JSON so
     * it can be parsed again into the endpoint's own type.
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
                    // An envelope with empty data goes to listeners as the BaseEntity itself
                    // rather than a typed result, so listeners of every url here must accept both
                    // shapes.
                    if (ToolsKit.isEmpty(data)) {
                        OnMessageResponse(url, mBaseEntity, status);
                    } else if (url.endsWith(ProtocolUrl.APP_FIX_CLASS)) {
                        String dataConfig;
                        if (mBaseEntity.isEncrypt()) {
                            dataConfig = ToolsSecret.decode(data);
                        } else {
                            dataConfig = data;
                        }
                        // The empty anonymous subclass keeps the generic element type at runtime,
                        // so Gson builds HomeCircleClassEntity items instead of plain maps.
                        Type type = new TypeToken<ArrayList<HomeCircleClassEntity>>() {
                        }.getType();
                        List<HomeCircleClassEntity> classes = ToolsJson.parseObjecta(dataConfig, type);
                        OnMessageResponse(url, classes, status);
                    } else if (url.endsWith(ProtocolUrl.APP_FIX_LIST)) {
                        String dataConfig;
                        if (mBaseEntity.isEncrypt()) {
                            dataConfig = ToolsSecret.decode(data);
                        } else {
                            dataConfig = data;
                        }
                        Type type = new TypeToken<PageModel<HomeCircleListEntity>>() {
                        }.getType();
                        PageModel<HomeCircleListEntity> articlePage = ToolsJson.parseObjecta(dataConfig, type);
                        OnMessageResponse(url, articlePage, status);
                    } else if (url.endsWith(ProtocolUrl.APP_FIX_ARTICLE)) {
                        String dataConfig;
                        if (mBaseEntity.isEncrypt()) {
                            dataConfig = ToolsSecret.decode(data);
                        } else {
                            dataConfig = data;
                        }
                        HomeCircleListEntity article = ToolsJson.parseObjecta(dataConfig, HomeCircleListEntity.class);
                        OnMessageResponse(url, article, status);
                    } else if (url.endsWith(ProtocolUrl.PCOMMON_GETARTICLECLASSBYROLE)) {
                        String dataConfig;
                        if (mBaseEntity.isEncrypt()) {
                            dataConfig = ToolsSecret.decode(data);
                        } else {
                            dataConfig = data;
                        }
                        Type type = new TypeToken<List<CircleTipsEntity>>() {
                        }.getType();
                        List<CircleTipsEntity> tips = ToolsJson.parseObjecta(dataConfig, type);
                        OnMessageResponse(url, tips, status);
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

    /*=========================== 特色家圈接口 ===========================*/
    public void getFixClass() {
        try {
            String url = ProtocolUrl.APP_FIX_CLASS;
            // This request carries no parameters; the reply comes back on the class-list branch.
            mBeeCallback.url(url).type(String.class).params(null);
            aq.ajax(mBeeCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for one page of 12 articles; for example, page 2 sends page=2 and rows=12. When
     * articleClass is empty it is left out of the params entirely rather than sent blank.
     */
    public void getCircleList(String articleClass, int page) {
        try {
            String url = ProtocolUrl.APP_FIX_LIST;
            Map<String, Object> params = new HashMap<String, Object>();
            if (!ToolsKit.isEmpty(articleClass)) {
                params.put("articleClass", articleClass);
            }
            params.put("page", page);
            params.put("rows", 12);
            mBeeCallback.url(url).type(String.class).params(params);
            aq.ajax(mBeeCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 我的动态：该用户发表的文章 */
    public void getMyCircleList(String userId, int page) {
        try {
            String url = ProtocolUrl.APP_FIX_LIST;
            Map<String, Object> params = new HashMap<String, Object>();
            // Sent empty when nobody is logged in, so the list stays empty.
            params.put("userId", ToolsKit.isEmpty(userId) ? "" : userId);
            params.put("page", page);
            params.put("rows", 12);
            mBeeCallback.url(url).type(String.class).params(params);
            aq.ajax(mBeeCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The id is put in as given, with no emptiness check, and the reply is parsed on the
     * single-article branch.
     */
    public void getCircleContent(String id) {
        try {
            String url = ProtocolUrl.APP_FIX_ARTICLE;
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("id", id);
            mBeeCallback.url(url).type(String.class).params(params);
            aq.ajax(mBeeCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The role is sent as an int, and the reply is parsed into a list of CircleTipsEntity.
     */
    public void getCircleTips(int role) {
        try {
            String url = ProtocolUrl.PCOMMON_GETARTICLECLASSBYROLE;
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("role", role);
            mBeeCallback.url(url).type(String.class).params(params);
            aq.ajax(mBeeCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
