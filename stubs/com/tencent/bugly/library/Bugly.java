// Stand-in for Tencent Bugly (crash reporting service, cannot be had here): logs what it is given
// and keeps it for tests.
package com.tencent.bugly.library;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Bugly {
    private static final Map<String, String> sUserData = new HashMap<>();
    private static final List<Throwable> sHandled = new ArrayList<>();
    private static final List<String> sEvents = new ArrayList<>();

    public static void init(Context context, String appVersion) {
        log("init appVersion=" + appVersion);
    }

    public static void setUserId(Context context, String userId) {
        log("setUserId " + userId);
    }

    public static void changeResumedActivity(String activityName) {
        log("changeResumedActivity " + activityName);
    }

    public static void putUserData(Context context, String key, String value) {
        synchronized (sUserData) {
            sUserData.put(key, value);
        }
        log("putUserData " + key + "=" + value);
    }

    public static void handleCatchException(Thread thread, Throwable exception, String extraMsg,
                                            byte[] extraData, boolean enableAllThreadStack) {
        synchronized (sHandled) {
            sHandled.add(exception);
        }
        log("handleCatchException " + extraMsg + " on " + thread.getName() + ": " + exception);
    }

    public static void postException(int category, String errorType, String errorMsg, String stack) {
        log("postException " + category + " " + errorType + " " + errorMsg + " " + stack);
    }

    private static void log(String event) {
        System.out.println("bugly: " + event);
        synchronized (sEvents) {
            sEvents.add(event);
        }
    }

    /** Test hook: user data put so far. */
    public static Map<String, String> userData() {
        synchronized (sUserData) {
            return new HashMap<>(sUserData);
        }
    }

    /** Test hook: exceptions handed to handleCatchException, oldest first. */
    public static List<Throwable> handledExceptions() {
        synchronized (sHandled) {
            return new ArrayList<>(sHandled);
        }
    }

    /** Test hook: every call as logged ("putUserData login1=1", "setUserId 42", ...). */
    public static List<String> events() {
        synchronized (sEvents) {
            return new ArrayList<>(sEvents);
        }
    }

    public static void reset() {
        synchronized (sUserData) {
            sUserData.clear();
        }
        synchronized (sHandled) {
            sHandled.clear();
        }
        synchronized (sEvents) {
            sEvents.clear();
        }
    }
}
