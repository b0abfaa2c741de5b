package com.ug.sdk.common.log;

/**
 * Static log entry points of the SDK, written through one logger (the Android log).
 */
public class Log {
    /**
     * Every static method below forwards to this single instance, which is created when the class
     * loads.
     */
    private static ILogger logger = new LocalLogger();

    public static void d(String tag, String msg) {
        logger.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        logger.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        logger.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        logger.e(tag, msg, throwable);
    }

    public static void e(Throwable throwable) {
        logger.e(throwable);
    }
}
