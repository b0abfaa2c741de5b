/*
 * Routes each ILogger level call straight to android.util.Log at the same level and tag. The
 * exceptions are e(Throwable), which only prints the stack trace, and destory, which has nothing
 * to release.
 */
package com.ug.sdk.common.log;

public class LocalLogger implements ILogger {
    @Override
    public void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    @Override
    public void w(String tag, String msg, Throwable throwable) {
        android.util.Log.w(tag, msg, throwable);
    }

    @Override
    public void e(String tag, String msg, Throwable throwable) {
        android.util.Log.e(tag, msg, throwable);
    }

    @Override
    public void e(Throwable throwable) {
        // The trace goes to standard error, not through android.util.Log with a tag.
        throwable.printStackTrace();
    }

    @Override
    public void destory() {

    }

}
