package org.cocos2dx.javascript.service;

import android.app.Application;
import android.content.Context;

import com.tencent.bugly.library.Bugly;

/**
 * The game's entry to Bugly crash reporting.
 */
public class BuglyWrapper {
    private static BuglyWrapper instance;

    public static BuglyWrapper getInstance() {
        if (instance == null) {
            instance = new BuglyWrapper();
        }
        return instance;
    }

    /**
     * Each method passes its arguments to Bugly unchanged; nothing here checks for null.
     */
    public void initBugly(Application app, String versionName) {
        Bugly.init(app, versionName);
    }

    public void setUserID(Context context, String uid) {
        Bugly.setUserId(context, uid);
    }

    public void changeResumedActivity(String name) {
        Bugly.changeResumedActivity(name);
    }

    /** A script error report: category says where it came from (GameSDK uses 6 for Lua). */
    public void postException(int category, String type, String name, String info) {
        Bugly.postException(category, type, name, info);
    }
}
