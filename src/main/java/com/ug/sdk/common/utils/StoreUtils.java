/*
 * Wraps one SharedPreferences file named after the package with get, put and delete helpers, and
 * commits each write synchronously before returning.
 */
package com.ug.sdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class StoreUtils {
	/**
	 * Cached from the first Context passed in and reused for every later call, whatever Context
	 * those calls pass.
	 */
	private static SharedPreferences sp;

	public static SharedPreferences getSharedPreferences(Context context) {
		if (sp == null) {
			sp = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
		}
		return sp;
	}

	public static int getInt(Context context, String key, int defValue) {
		return getSharedPreferences(context).getInt(key, defValue);
	}

	public static void putInt(Context context, String key, int value) {
		SharedPreferences.Editor editor = getSharedPreferences(context).edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return getSharedPreferences(context).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		SharedPreferences.Editor editor = getSharedPreferences(context).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static String getString(Context context, String key) {
		// A missing key reads as an empty string.
		return getSharedPreferences(context).getString(key, "");
	}

	public static void putString(Context context, String key, String value) {
		// An empty key or value is skipped rather than stored, so an existing entry keeps its old
		// value, and clearing it needs delete.
		if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(key)) {
			SharedPreferences.Editor editor = getSharedPreferences(context).edit();
			editor.putString(key, value);
			editor.commit();
		}
	}

	public static void delete(Context context, String key) {
		// Empty keys are ignored here as well, so nothing is committed.
		if (TextUtils.isEmpty(key)) {
			return;
		}
		SharedPreferences.Editor editor = getSharedPreferences(context).edit();
		editor.remove(key);
		editor.commit();
	}
}
