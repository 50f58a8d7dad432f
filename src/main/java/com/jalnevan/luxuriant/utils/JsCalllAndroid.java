/*
 * Exposes one send method, annotated for JavaScript calls, that takes a method name and a value.
 */
package com.jalnevan.luxuriant.utils;

import android.webkit.JavascriptInterface;

/**
 * 用于给页面js传递参数
 */

public interface JsCalllAndroid {
    @JavascriptInterface
    void send(String methodName, Object obj);
}
