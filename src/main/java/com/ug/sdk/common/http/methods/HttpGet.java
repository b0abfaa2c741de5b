/*
 * Sends a blocking GET request and returns the response body as a string, or null when the status
 * is not 200 or any step throws. execute encodes the optional parameter map as UTF-8 through
 * HttpUtils.format and appends it to the URL. It installs the process-wide HTTPS defaults for
 * https URLs, opens the connection with the shared ten-second timeouts and reads the body through
 * HttpUtils.parseHttpResponse. Exceptions are printed, not rethrown, so callers only ever see
 * null.
 */
package com.ug.sdk.common.http.methods;

import com.ug.sdk.common.http.utils.HTTP;
import com.ug.sdk.common.http.utils.HttpUtils;
import com.ug.sdk.common.log.Log;
import com.ug.sdk.common.utils.ResourceUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * HTTP GET请求方式
 */
public class HttpGet {
    private String url;
    private Map<String, String> params;

    /**
     * With null params, HttpUtils.format returns null and execute requests the URL unchanged.
     */
    public HttpGet(String url){
        this.url = url;
        this.params = null;
    }

    public HttpGet(String url, Map<String, String> params){
        this.url = url;
        this.params = params;
    }

    public String execute() {
        String content = null;
        HttpURLConnection connection = null;
        try {
            String paramsStr = HttpUtils.format(params, HTTP.UTF8);
            String reqUrl = url;
            if (paramsStr != null) {
                // Merges into an existing query: "a?x=1" with {y: "2"} becomes "a?x=1&y=2", and
                // "a?x=1&" gets no second ampersand.
                if (reqUrl.contains("?")) {
                    if (!reqUrl.endsWith("&")) {
                        reqUrl += "&";
                    }
                    reqUrl += paramsStr;
                } else {
                    reqUrl += "?" + paramsStr;
                }

            }
            // https请求适配
            if (reqUrl.startsWith("https")) {
                // This replaces the static defaults of HttpsURLConnection for every later HTTPS
                // connection in the process, so it must run before openConnection creates the
                // connection that copies them.
                HttpUtils.appendDefaultSSLConfig();
            }

            connection = (HttpURLConnection)new URL(reqUrl).openConnection();
            connection.setConnectTimeout(HTTP.TIMEOUT_MILLIS);
            connection.setReadTimeout(HTTP.TIMEOUT_MILLIS);
            connection.setRequestProperty("Accept-Language", ResourceUtils.getCurrLanguage());

            Log.d(HttpGet.class.getSimpleName(), "get url:" + reqUrl + ";curr language:" + ResourceUtils.getCurrLanguage());

            InputStream inputStream = connection.getInputStream();
            // Only exactly 200 counts as success; any other code, such as 204, leaves content
            // null.
            if (connection.getResponseCode() == 200) {
                content = HttpUtils.parseHttpResponse(inputStream);
            } else {
                Log.e(HttpGet.class.getSimpleName(), "get connection failed. code:" + connection.getResponseCode() +";url:"+url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // connection is still null when an exception came before openConnection returned;
            // disconnect errors are printed so they cannot replace the result.
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Log.d(HttpGet.class.getSimpleName(), "http get result:"+content);
        return content;
    }
}
