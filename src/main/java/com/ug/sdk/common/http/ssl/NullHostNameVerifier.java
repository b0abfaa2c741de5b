/*
 * Rejects empty hostnames and exact, case-sensitive matches in VERIFY_HOST_NAME_ARRAY, and passes
 * every other name to the platform default verifier captured when the class loads.
 */
package com.ug.sdk.common.http.ssl;

import android.text.TextUtils;

import java.util.Arrays;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 主机名校验：拒绝空主机名和黑名单中的主机名，其余交给系统默认校验器
 */
public class NullHostNameVerifier implements HostnameVerifier {
    private static String[] VERIFY_HOST_NAME_ARRAY = new String[]{};
    // 系统默认的主机名校验器，在类初始化时（替换默认校验器之前）获取
    private static final HostnameVerifier DEFAULT_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public boolean verify(String hostname, SSLSession sslSession) {
        if(TextUtils.isEmpty(hostname)) return false;
        if (Arrays.asList(VERIFY_HOST_NAME_ARRAY).contains(hostname)) return false;
        return DEFAULT_VERIFIER.verify(hostname, sslSession);
    }
}
