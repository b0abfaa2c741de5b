// Stand-in for Bugly's app launch monitor (cannot be had here): logs tags, spans and the full
// launch report, and keeps them for tests.
package com.tencent.bugly.launch;

import java.util.ArrayList;
import java.util.List;

public class AppLaunchProxy {
    private static final AppLaunch sAppLaunch = new AppLaunch();

    public static AppLaunch getAppLaunch() {
        return sAppLaunch;
    }

    public static class AppLaunch {
        private final List<String> mEvents = new ArrayList<>();

        public void addTag(String tag) {
            log("addTag " + tag);
        }

        public void spanStart(String spanName, String parentSpanName) {
            log("spanStart " + spanName + (parentSpanName == null ? "" : " in " + parentSpanName));
        }

        public void spanEnd(String spanName) {
            log("spanEnd " + spanName);
        }

        public void reportAppFullLaunch() {
            log("reportAppFullLaunch");
        }

        private void log(String event) {
            System.out.println("bugly launch: " + event);
            synchronized (mEvents) {
                mEvents.add(event);
            }
        }

        /** Test hook: every call as logged ("spanStart LoginBegin", "reportAppFullLaunch", ...). */
        public List<String> events() {
            synchronized (mEvents) {
                return new ArrayList<>(mEvents);
            }
        }

        public void reset() {
            synchronized (mEvents) {
                mEvents.clear();
            }
        }
    }
}
