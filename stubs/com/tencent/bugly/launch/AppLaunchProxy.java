// Stand-in for Bugly's app launch monitor (cannot be had here): logs tags, spans and the full
// launch report.
package com.tencent.bugly.launch;

public class AppLaunchProxy {
    private static final AppLaunch sAppLaunch = new AppLaunch();

    public static AppLaunch getAppLaunch() {
        return sAppLaunch;
    }

    public static class AppLaunch {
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
        }
    }
}
