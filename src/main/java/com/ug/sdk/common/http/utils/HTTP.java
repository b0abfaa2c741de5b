/*
 * Holds shared HTTP constants: content types, the charset parameter prefix, the UTF-8 name, and a
 * ten-second timeout that the request classes use for both connect and read.
 */
package com.ug.sdk.common.http.utils;

/**
 * http参数
 */
public class HTTP {
    public static final String URLENCODED_FORM_TYPE = "application/x-www-form-urlencoded";
    public static final String PLAIN_TEXT_TYPE = "text/plain";
    public static final String CHARSET_PARAM = "; charset=";
    public static final String UTF8 = "UTF-8";

    public static final int TIMEOUT_MILLIS = 10 * 1000;
}
