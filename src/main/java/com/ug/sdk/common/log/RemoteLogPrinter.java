/*
 * Buffers LogInfo entries and ships them to a remote URL in batches from a daemon timer. print
 * starts the timer on first use and queues the entry. Each tick drains the queue with getAndClear,
 * joins the entries' JSON into one array and posts it as the "log" form field through HttpClient.
 * printImmediate posts one entry to a given URL at once, bypassing the queue.
 */
package com.ug.sdk.common.log;

import com.ug.sdk.common.http.HttpClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("unused")
public class RemoteLogPrinter {
    /**
     * Shared by callers of print and the timer thread; the explicit synchronized blocks make the
     * copy-then-clear in getAndClear atomic against concurrent adds.
     */
    private List<LogInfo> logs = Collections.synchronizedList(new ArrayList<LogInfo>());
    private Timer timer;
    private int interval = 1000;
    private boolean running;
    private String url;

    public RemoteLogPrinter() {
    }

    public RemoteLogPrinter(String url, int interval) {
        this.url = url;
        this.interval = interval;
    }

    public void print(LogInfo log) {
        start();
        synchronized (logs) {
            logs.add(log);
        }
    }

    public void printImmediate(String url, LogInfo log) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("log", log.toJSON());
        HttpClient.getInstance().post(url, params, null);
    }

    public List<LogInfo> getAndClear() {
        List<LogInfo> ret;
        synchronized (logs) {
            ret = new ArrayList<LogInfo>(logs);
            logs.clear();
        }
        return ret;
    }

    /**
     * Synchronized so that concurrent first calls to print create only one timer; the first tick
     * runs after 100 ms, then every interval ms.
     */
    public synchronized void start() {
        if (running) return;
        running = true;
        LogPrintTask task = new LogPrintTask();
        timer = new Timer(true);
        timer.scheduleAtFixedRate(task, 100, interval);
    }

    /**
     * A cancelled Timer cannot be rescheduled, so a later start builds a new one.
     */
    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
        }
        running = false;
    }

    class LogPrintTask extends TimerTask {

        @Override
        public void run() {
            try {
                List<LogInfo> logs = getAndClear();
                // A tick with nothing queued sends no request.
                if (logs.size() <= 0) return;
                StringBuilder logBuffer = new StringBuilder();
                logBuffer.append("[");
                for (LogInfo log : logs) {
                    logBuffer.append(log.toJSON()).append(",");
                }
                // Replaces the trailing comma with the closing bracket: two entries give
                // "[{..},{..}]".
                logBuffer.deleteCharAt(logBuffer.length() - 1).append("]");

                Map<String, String> params = new HashMap<String, String>();
                params.put("log", logBuffer.toString());
                HttpClient.getInstance().post(url, params, null);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed tick cancels the timer and clears running, so the next print restarts
                // it.
                stop();
            }
        }
    }
}
