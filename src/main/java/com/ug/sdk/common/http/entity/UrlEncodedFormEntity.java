/*
 * Builds a form body by passing the map and charset to HttpUtils.format and storing the result as
 * a StringEntity of type application/x-www-form-urlencoded.
 */
package com.ug.sdk.common.http.entity;

import com.ug.sdk.common.http.utils.HttpUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class UrlEncodedFormEntity extends StringEntity{

	public UrlEncodedFormEntity(Map<String, String> parameters) throws UnsupportedEncodingException {
        this(parameters,"UTF-8");
    }
    
    public UrlEncodedFormEntity(Map<String, String> parameters, final String charset) throws UnsupportedEncodingException {
        // One charset serves three uses: formatting, encoding the text to bytes, and the
        // content-type suffix.
        super(HttpUtils.format(parameters, charset),"application/x-www-form-urlencoded",charset);
    }

}
