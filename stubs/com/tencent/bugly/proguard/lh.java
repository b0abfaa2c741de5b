// Stand-in for Bugly's launch monitor entry (obfuscated name kept as AppLaunchInitializer calls
// it; the monitor cannot be had here): install() logs and keeps the one instance a_2.gE() returns.
package com.tencent.bugly.proguard;

import android.content.Context;

public class lh {
    public static final Holder a_2 = new Holder();
    private static lh sInstance;

    private final Context mContext;

    private lh(Context context) {
        mContext = context;
    }

    public static synchronized void install(Context context) {
        System.out.println("bugly: launch monitor installed for " + context.getPackageName());
        sInstance = new lh(context.getApplicationContext());
    }

    /** Test hook: the context the monitor was installed with. */
    public Context getContext() {
        return mContext;
    }

    public static class Holder {
        /** The installed monitor, or null before install(). */
        public lh gE() {
            return sInstance;
        }
    }
}
