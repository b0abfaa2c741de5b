/*
 * Contract for the logger that Log forwards every entry to, with debug, info, warn and error
 * levels, where warn and error can also carry a throwable.
 */
package com.ug.sdk.common.log;

/**
 * Where Log sends its entries.
 */
public interface ILogger {
    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void w(String tag, String msg, Throwable throwable);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable throwable);

    void e(Throwable throwable);

    void destory();
}
