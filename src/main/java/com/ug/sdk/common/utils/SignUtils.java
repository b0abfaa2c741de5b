/*
 * Builds and checks request signatures. sign joins the non-empty parameters in key order, appends
 * a secret and hashes the result. verify recomputes that signature and compares it with the one
 * supplied.
 */
package com.ug.sdk.common.utils;

import android.text.TextUtils;

import com.ug.sdk.common.log.Log;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class SignUtils {
	private static final String TAG = "SignUtils";

	public static boolean verify(String expectedSign, String secret, Map<String, String> params) {
		if (TextUtils.isEmpty(expectedSign) || TextUtils.isEmpty(secret) || params == null || params.size() == 0) {
			Log.e(TAG, "verify failed. Params Num Error !!!");
			return false;
		}
		String sign = null;
		try {
			sign = sign(params, secret);
		} catch (Throwable t) {
			Log.e(TAG, "verify failed. Sign Error !!!", t);
		}
		
		// An error thrown in sign is logged and leaves null, so verify returns false.
		if (sign == null) {
			return false;
		}
		Charset utf8 = Charset.forName("UTF-8");
		return MessageDigest.isEqual(expectedSign.getBytes(utf8), sign.getBytes(utf8));
	}
	
	public static String sign(Map<String, String> params, String secret) {
		// The TreeMap sorts the keys, and any key equal to "sign" in any letter case is left out.
		// Example: {b=2, a=1, c=, sign=x} with secret S gives "a=1&b=2&secretKey=S" before
		// hashing.
		Map<String, String> sigParams = new TreeMap<String, String>(params);
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : sigParams.entrySet()) {
			String value = entry.getValue();
			if ("sign".equalsIgnoreCase(entry.getKey())) {
				continue;
			}
			if (value != null && value.length() > 0) {
				sb.append(entry.getKey()).append("=").append(value).append("&");
			}
		}
		String unsign = sb.append("secretKey=").append(secret).toString();
		String sign = EncryptUtils.md5(unsign).toUpperCase();
		
		Log.d(TAG, "sign:" + sign);
		
		return sign;
	}
}
