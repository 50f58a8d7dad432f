/*
 * Signs the user out of the Hyphenate chat client and, only after that succeeds, wipes the stored
 * login fields; if sign-out fails, the error message is shown and the stored fields stay in place.
 */
package com.jalnevan.luxuriant.utils;

import android.content.SharedPreferences;

import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/**
 * 登出等操作
 */
public class LoginOut {

    /**
     * 退出登录
     * @param context
     */
    public static void logout(final ActivityFragmentSupport context){

        EMClient.getInstance().logout(false, new EMCallBack() {
            @Override
            public void onSuccess() {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SharedPreferences.Editor edit = context.getLoginUserSharedPre().edit();
                        edit.remove("user_name").remove("userId").remove("user_image")
                                .remove("user_login").remove("user_type").remove("user_IDS").remove("user_pwd");
                        // Putting null for a key is equivalent to removing it, so these puts
                        // repeat the removals above; user_pwd is only removed.
                        edit.putString("userId", null);
                        edit.putString("user_type", null);
                        edit.putString("user_IDS", null);
                        edit.putString("user_name", null);
                        edit.putString("user_login",null);
                        edit.putString("user_image",null);
                        // commit writes synchronously, so the keys are gone before run returns.
                        edit.commit();
                    }
                });

            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                context.msg(message);
            }
        });
    }
}
