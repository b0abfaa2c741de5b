package com.ug.sdk.common.utils;

import com.ug.sdk.common.log.Log;

public class ClassUtils {

    /**
     * Creates an instance of the named class through its no-args constructor; null when that fails.
     */
    public static Object doNoArgsInstance(String className) {
        try {
            // Needs a no-args constructor; a non-public one fails here because it is not made
            // accessible.
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            Log.e("UGSDK", "create instance failed for class:" + className, e);
            return null;
        }
    }
}
