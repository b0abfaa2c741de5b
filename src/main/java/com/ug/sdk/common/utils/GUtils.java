/*
 * Returns a per-install ID that is generated once, saved in its own preferences file and then
 * served from a static field.
 */
package com.ug.sdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public class GUtils {

    // 临时ID，首次生成后保存在本地，之后从本地读取
    protected static String tempUid;

    public static String getTempUID(Context context) {
        if (TextUtils.isEmpty(tempUid)) {
            SharedPreferences perf = context.getSharedPreferences("ug_temp_uid.xml", Context.MODE_PRIVATE);
            // This local shadows the static field, so the field is written through the class name
            // below.
            String tempUid = perf.getString("ug_temp_uid", null);

            if (TextUtils.isEmpty(tempUid)) {
                // Removing the hyphens leaves 32 hex characters.
                GUtils.tempUid = UUID.randomUUID().toString().replaceAll("-", "");
                perf.edit().putString("ug_temp_uid", GUtils.tempUid).commit();
            } else {
                GUtils.tempUid = tempUid;
            }
        }

        return GUtils.tempUid;
    }

}
