/*
 * Builds and sends signed POST requests to the UG server and turns the JSON reply into success or
 * failure callbacks. A Builder collects the path and the non-empty params. execute then fills in
 * appID, timestamp and sign from GlobalConfig unless they are already present, resolves the path
 * against the configured ug.server.url, and posts through HttpClient. The reply's code field picks
 * the outcome: S_CODE_SUCCESS passes the whole JSON object on, and any other code becomes
 * R_CODE_FAIL with the server's msg.
 */
package com.ug.sdk.api;

import android.text.TextUtils;

import com.ug.sdk.app.GlobalConfig;
import com.ug.sdk.common.http.HttpClient;
import com.ug.sdk.common.http.IHttpClientListener;
import com.ug.sdk.common.log.Log;
import com.ug.sdk.common.utils.SignUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApiRequest {

    /**
     * The R_CODE values are what this SDK passes to IResponseCallback.onFailed; the S_CODE values
     * are what the server puts in the reply's code field.
     */
    public static final int R_CODE_SUCCESS = 0;
    public static final int R_CODE_FAIL = 1;
    public static final int R_CODE_NETWORK_ERROR = 2;
    public static final int R_CODE_RESPONSE_ERROR = 3;
    public static final int R_CODE_EXCEPTION = 4;

    public static final int S_CODE_SUCCESS = 0;
    public static final int S_CODE_FAILURE = 1;
    public static final int S_CODE_EXCEPTION = -1;

    private String url;
    /**
     * Set by Builder.build to the Builder's own map without copying it, so execute adds appID,
     * timestamp and sign into that same map.
     */
    private Map<String, String> params;

    private ApiRequest() {
    }

    public void execute(final IResponseCallback callback) {
        if (params == null) {
            params = new HashMap<>();
        }
        if (!params.containsKey("appID")) {
            params.put("appID", GlobalConfig.getInstance().getAppID());
        }
        if (!params.containsKey("timestamp")) {
            // Seconds, not milliseconds: 1700000000123 ms becomes the string "1700000000".
            params.put("timestamp", "" + System.currentTimeMillis() / 1000);
        }
        // Signing comes after the two defaults, so the map handed to SignUtils.sign already holds
        // appID and timestamp but not yet sign itself.
        if (!params.containsKey("sign")) {
            params.put("sign", SignUtils.sign(params, GlobalConfig.getInstance().getAppKey()));
        }
        HttpClient.getInstance().post(getUrl(url), params, new IHttpClientListener() {
            @Override
            public void onSuccess(String response) {
                Log.d("UGSDK", "api request result. url:" + url + "; result:" + response);
                if (callback != null) {
                    JSONObject res;
                    try {
                        // A body that is not JSON, including an empty one, lands in the catch and
                        // is reported as R_CODE_RESPONSE_ERROR.
                        res = new JSONObject(response);
                    } catch (Exception e) {
                        Log.e("UGSDK", "api request failed", e);
                        callback.onFailed(R_CODE_RESPONSE_ERROR, "api response parse failed");
                        return;
                    }
                    // A reply without code defaults to S_CODE_FAILURE, so only an explicit 0
                    // counts as success.
                    int code = res.optInt("code", S_CODE_FAILURE);
                    String msg = res.optString("msg", "");
                    if (code == S_CODE_SUCCESS) {
                        callback.onSuccess(res);
                    } else {
                        callback.onFailed(R_CODE_FAIL, msg);
                    }
                }
            }

            @Override
            public void onFail() {
                if (callback != null) {
                    callback.onFailed(R_CODE_NETWORK_ERROR, "api request failed. network error");
                }
            }
        });
    }

    protected String getBaseUrl() {
        String baseUrl = GlobalConfig.getInstance().getLocalConfig("ug.server.url");
        // Removes every trailing slash, for example "x/api//" becomes "x/api", so getUrl can add
        // exactly one.
        while (baseUrl.endsWith("/")) {
            baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
        }
        return baseUrl;
    }

    protected String getUrl(String url) {
        // A null or empty url falls back to the bare base url.
        if (TextUtils.isEmpty(url)) {
            return getBaseUrl();
        }
        // A url that begins with http, which includes https, is kept as is; otherwise a leading
        // slash is ensured and the base is prefixed, so "order/create" becomes base +
        // "/order/create".
        if (!url.startsWith("http") && !url.startsWith("https")) {
            if (!url.startsWith("/")) {
                url = "/" + url;
            }
            url = getBaseUrl() + url;
        }
        return url;
    }

    public static class Builder {

        private String url;
        private Map<String, String> params;

        public Builder(String url) {
            this.url = url;
            params = new HashMap<>();
        }

        public Builder addParam(String key, String val) {
            // A pair with a null or empty key or value is dropped and only logged, so the request
            // goes out without that field.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(val)) {
                Log.d("UGSDK", "ApiRequest ignore a null param.key:" + key + ";val:" + val);
                return this;
            }
            params.put(key, val);
            return this;
        }

        /**
         * Every ApiRequest built here shares this Builder's params map.
         */
        public ApiRequest build() {
            ApiRequest apiRequest = new ApiRequest();
            apiRequest.url = url;
            apiRequest.params = this.params;
            return apiRequest;
        }
    }
}
