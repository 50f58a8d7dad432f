/*
 * Fetches the paged goods list and places goods orders, passing each reply to listeners by url.
 * Both request methods configure the shared mBeeCallback and call aq.ajax. The callback reads the
 * BaseEntity envelope, decodes and parses the goods list into a PageModel of GoodsEntity, and
 * passes the order reply on as the envelope itself.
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
import com.jalnevan.luxuriant.model.entity.GoodsEntity;
import com.jalnevan.luxuriant.model.entity.PageModel;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 商城接口
 */
public class MallProtocol extends BaseModel {

    public MallProtocol(Context context) {
        super(context);
    }

    /**
     * Both requests share this callback. Encrypted data is taken as a string and decoded, while
     * plain data is serialized back to JSON so it can be parsed into the page type.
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
                    // Empty data skips the url tests, so even the goods-list url can deliver a
                    // bare BaseEntity.
                    if (ToolsKit.isEmpty(data)) {
                        OnMessageResponse(url, mBaseEntity, status);
                    } else {
                        if (url.endsWith(ProtocolUrl.APP_SHOP_GETGOODSLIST)) {
                            String dataConfig;
                            if (mBaseEntity.isEncrypt()) {
                                dataConfig = ToolsSecret.decode(data);
                            } else {
                                dataConfig = data;
                            }
                            // The anonymous TypeToken subclass keeps PageModel<GoodsEntity>
                            // available to Gson at runtime, so the items come back as GoodsEntity
                            // and not as maps.
                            Type type = new TypeToken<PageModel<GoodsEntity>>() {
                            }.getType();
                            PageModel<GoodsEntity> goodsPage = ToolsJson.parseObjecta(dataConfig, type);
                            OnMessageResponse(url, goodsPage, status);
                        }
                        // The order reply is not parsed, so listeners read the result from the
                        // envelope.
                        if (url.endsWith(ProtocolUrl.APP_SHOP_ADDGOODSORDER)) {
                            OnMessageResponse(url, mBaseEntity, status);
                        }
                    }
                }
            } catch (Exception e) {
                // A parse failure is only printed, and no listener is told about it.
                e.printStackTrace();
            }
        }
    };


    /**
     * 获取商品列表
     */
    public void getGoodsList(int page) {
        // Each page holds 12 goods and the page number is passed through unchanged; for example,
        // page 1 sends page=1 and rows=12.
        try {
            String url = ProtocolUrl.APP_SHOP_GETGOODSLIST;
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("page", page);
            params.put("rows", 12);
            mBeeCallback.url(url).type(String.class).params(params);
            aq.ajax(mBeeCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 新增商品订单
     */
    public void addGoodsOrder(String id, String count) {
        // The count is sent as a String, exactly as given, with no numeric check.
        try {
            String url = ProtocolUrl.APP_SHOP_ADDGOODSORDER;
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("id", id);
            params.put("count", count);
            mBeeCallback.url(url).type(String.class).params(params);
            aq.ajax(mBeeCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
