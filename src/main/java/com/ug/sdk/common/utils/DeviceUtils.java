/*
 * Static readers of device facts (Android ID, model, Wi-Fi MAC address, screen density), each
 * returned as a string.
 */
package com.ug.sdk.common.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.net.NetworkInterface;

public class DeviceUtils {

    public static String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getModel(Context context) {
        return Build.MODEL;
    }

    /**
     * The wlan0 hardware address as the platform reports it; "" when it gives none (Android 11+
     * gives none to apps).
     */
    public static String getMacAddress(Context context) {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            // getByName gives null when there is no wlan0 interface, and getHardwareAddress can
            // give null, and both cases end in the empty string.
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                if (sb.length() > 0) sb.append(':');
                // Each byte becomes two lower-case hex digits, with negatives taken unsigned, so
                // the byte -1 prints as "ff" and six bytes give 17 characters with colons.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getScreenDpi(Context context) {
        // densityDpi is an int such as 440 and is returned as its decimal string "440".
        return String.valueOf(context.getResources().getDisplayMetrics().densityDpi);
    }
}
