/*
 * Holds the helpers shared by HttpGet and HttpPost. One installs process-wide HTTPS defaults, one
 * reads a response stream into a single string, and one encodes a parameter map as a query or form
 * string.
 */
package com.ug.sdk.common.http.utils;

import com.ug.sdk.common.http.ssl.NullHostNameVerifier;
import com.ug.sdk.common.utils.UStringBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * 自定义http工具类
 */
public class HttpUtils {
    private static final String PARAMETER_SEPARATOR = "&";
    private static final String NAME_VALUE_SEPARATOR = "=";

    /**
     * Each call builds a fresh TLS context and a fresh verifier and replaces the static defaults,
     * so it affects every HttpsURLConnection created afterwards, not just the caller's.
     */
    public static void appendDefaultSSLConfig() throws NoSuchAlgorithmException, KeyManagementException {
        HttpsURLConnection.setDefaultHostnameVerifier(new NullHostNameVerifier());
        SSLContext sc = SSLContext.getInstance("TLS");
        // 使用系统默认的证书校验
        sc.init(null, null, new SecureRandom());
        HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
    }

    /**
     * Joins lines without separators, so a body of "a\nb" comes back as "ab"; it decodes with the
     * platform default charset, returns null on an IOException, and closes the reader, and with it
     * the stream, in every case.
     */
    public static String parseHttpResponse(InputStream in) {
        InputStreamReader reader = null;
        try {
            reader = new InputStreamReader(in);
            BufferedReader buffer = new BufferedReader(reader);
            StringBuffer result = new StringBuffer();
            String line = "";
            while ((line = buffer.readLine()) != null) {
                result.append(line);
            }
            return result.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 将url参数转换成字符串
     *
     * @param parameters 参数集合
     * @param charset 字符集
     * @return String
     */
    public static String format(Map<String, String> parameters, String charset) throws UnsupportedEncodingException {
        if (parameters == null)
            return null;
        UStringBuilder result = new UStringBuilder();
        for (String name : parameters.keySet()) {
            String encodedName = URLEncoder.encode(name, charset);
            String value = parameters.get(name) != null ? URLEncoder.encode(parameters.get(name), charset) : "";
            // The separator goes before every pair except the first, so no leading or trailing &
            // is produced.
            if (result.length() > 0)
                result.append(PARAMETER_SEPARATOR);
            result.append(encodedName).append(NAME_VALUE_SEPARATOR).append(value);
        }
        return result.toString();
    }
}
