/*
 * Sends a blocking POST whose body is written by an IHttpEntity, and returns the response text, or
 * null on a non-200 status or any exception. A parameter map is wrapped in a UrlEncodedFormEntity.
 * execute sets the HTTPS defaults for https URLs and configures the connection for output. It sets
 * Content-Type from the entity, or the form type when there is none, writes the entity, then reads
 * the body with HttpUtils.parseHttpResponse. Errors are printed and swallowed.
 */
package com.ug.sdk.common.http.methods;

import com.ug.sdk.common.http.entity.IHttpEntity;
import com.ug.sdk.common.http.entity.UrlEncodedFormEntity;
import com.ug.sdk.common.http.utils.HTTP;
import com.ug.sdk.common.http.utils.HttpUtils;
import com.ug.sdk.common.log.Log;
import com.ug.sdk.common.utils.ResourceUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * HTTP POST请求方式
 */
public class HttpPost {

    private String url;
    private IHttpEntity entity;

    public HttpPost(String url) {
        this.url = url;
        this.entity = null;
    }

    public HttpPost(String url, IHttpEntity entity) {
        this.url = url;
        this.entity = entity;
    }

    /**
     * If params is null or building the form entity throws, entity stays null and execute posts
     * with no body under the form Content-Type.
     */
    public HttpPost(String url, Map<String, String> params) {
        this.url = url;
        if (params != null) {
            try {
                this.entity = new UrlEncodedFormEntity(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String execute() {
        String content = null;
        HttpURLConnection connection = null;
        try {
            // https请求适配
            if (url.startsWith("https")) {
                HttpUtils.appendDefaultSSLConfig();
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            // Output must be enabled before getOutputStream can be used to write the entity.
            connection.setDoOutput(true);
            // controls whether caching is enabled for the post request
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(HTTP.TIMEOUT_MILLIS);
            connection.setReadTimeout(HTTP.TIMEOUT_MILLIS);
           // Headers must be set before writeTo calls getOutputStream, because obtaining the
           // output stream connects and request properties can no longer change after that.
           connection.setRequestProperty("Content-Type", entity == null ? HTTP.URLENCODED_FORM_TYPE : entity.getContentType());
            connection.setRequestProperty("Accept-Language", ResourceUtils.getCurrLanguage());
            Log.d(HttpPost.class.getSimpleName(), "post url:" + url + ";curr language:" + ResourceUtils.getCurrLanguage());
            if (entity != null) {
                Log.d(HttpPost.class.getSimpleName(), "post params:" + entity.toString());
                entity.writeTo(connection.getOutputStream());
            }
            // Reading the input stream completes the exchange; the body written above has been
            // sent by then.
            InputStream inputStream = connection.getInputStream();
            if(connection.getResponseCode() == 200) {
                content = HttpUtils.parseHttpResponse(inputStream);
            } else {
                Log.e(HttpPost.class.getSimpleName(), "post connection failed. code:" + connection.getResponseCode() +";url:"+url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) connection.disconnect();
        }
        Log.d(HttpPost.class.getSimpleName(), "http post result:"+content);
        return content;
    }
}
