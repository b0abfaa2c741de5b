/*
 * Raw callback from ApiRequest.execute: the whole reply JSON, or an R_CODE and message.
 */
package com.ug.sdk.api;

import org.json.JSONObject;

public interface IResponseCallback {

    void onSuccess(JSONObject data);

    void onFailed(int code, String msg);
}
