/*
 * Callback that receives a request URL, its result object and AjaxStatus, and may throw
 * JSONException.
 */
package com.jalnevan.luxuriant.model.ascyn;

import com.benefit.buy.library.http.query.callback.AjaxStatus;

import org.json.JSONException;

public interface BusinessResponse {
  public void OnMessageResponse(String url, Object jo,AjaxStatus status)throws JSONException;
}
