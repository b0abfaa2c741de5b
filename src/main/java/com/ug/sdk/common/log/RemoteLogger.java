/*
 * Implements ILogger by wrapping each call in a LogInfo labelled DEBUG, INFO, WARNING or ERROR and
 * queueing it on a RemoteLogPrinter. The printer posts the queued entries to url every interval
 * milliseconds. Nothing is sent until the first log call starts the printer, and destory stops its
 * timer.
 */
package com.ug.sdk.common.log;

@SuppressWarnings({"unused", "WeakerAccess"})
public class RemoteLogger implements ILogger {
    private RemoteLogPrinter printer;

    /**
     * @param url 远程日志服务地址
     * @param interval 批量将日志数据发送远程服务的间隔
     */
    public RemoteLogger(String url, int interval) {
        printer = new RemoteLogPrinter(url, interval);
    }


    @Override
    public void d(String tag, String msg) {
        printer.print(new LogInfo("DEBUG", tag, msg));
    }

    @Override
    public void i(String tag, String msg) {
        printer.print(new LogInfo("INFO", tag, msg));
    }

    @Override
    public void w(String tag, String msg) {
        printer.print(new LogInfo("WARNING", tag, msg));
    }

    @Override
    public void w(String tag, String msg, Throwable throwable) {
        printer.print(new LogInfo("WARNING", tag, msg, throwable));
    }

    @Override
    public void e(String tag, String msg) {
        printer.print(new LogInfo("ERROR", tag, msg));
    }

    @Override
    public void e(String tag, String msg, Throwable throwable) {
        printer.print(new LogInfo("ERROR", tag, msg, throwable));
    }

    @Override
    public void destory() {
        printer.stop();
    }


    @Override
    public void e(Throwable throwable) {
        // Uses the fixed tag T1SDK; the message is throwable.getMessage(), which can be null, so
        // the throwable itself is passed along too.
        printer.print(new LogInfo("ERROR", "T1SDK", throwable.getMessage(), throwable));
    }
}
