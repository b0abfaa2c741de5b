/*
 * Static helpers that read files packaged in the app's assets and query the package manager. Each
 * method catches its own failure and logs it through Log, then returns a fallback value (0, an
 * empty map, null or false) instead of throwing, so callers must check for those values.
 */
package com.ug.sdk.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ug.sdk.common.log.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ApkHelper {

    public static long getVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("UGSDK", "getVersionCode failed. package not found:" + packageName, e);
            // 0 marks a package that is not installed, which callers cannot tell apart from a real
            // version code of 0.
            return 0;
        }
    }

    /**
     * Reads a properties file from assets; a missing or unreadable file gives an empty map.
     */
    public static Map<String, String> getAssetPropConfig(Context context, String fileName) {
        Map<String, String> map = new HashMap<>();
        // try-with-resources closes the asset stream even when loading fails partway.
        try (InputStream in = context.getAssets().open(fileName)) {
            Properties props = new Properties();
            props.load(in);
            // Properties.load stores only strings, so this copies every entry, and a key that
            // appears twice in the file keeps its last value.
            for (String key : props.stringPropertyNames()) {
                map.put(key, props.getProperty(key));
            }
        } catch (Exception e) {
            Log.e("UGSDK", "load asset properties failed:" + fileName, e);
        }
        return map;
    }

    /**
     * The whole asset file as UTF-8 text, or null when it cannot be read.
     */
    public static String loadAssetFile(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // read returns -1 at end of stream, and only the len bytes actually read are copied
            // out of the 4096-byte buffer.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            Log.e("UGSDK", "load asset file failed:" + fileName, e);
            return null;
        }
    }

    /**
     * True when any of the given packages is installed.
     */
    public static boolean checkAppInstalled(Context context, String... packageNames) {
        for (String packageName : packageNames) {
            try {
                context.getPackageManager().getPackageInfo(packageName, 0);
                // Returns on the first package found, so later names are not checked, and an empty
                // list returns false.
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed, try the next one
            }
        }
        return false;
    }
}
