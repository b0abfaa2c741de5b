package com.ug.sdk.common.log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One log entry for the remote log service, stamped with the time it was made.
 */
public class LogInfo {
    private final String level;
    private final String tag;
    private final String msg;
    private final Throwable throwable;
    /**
     * Stamped when the entry is constructed, not when it is sent; milliseconds since the epoch.
     */
    private final long time = System.currentTimeMillis();

    public LogInfo(String level, String tag, String msg) {
        this(level, tag, msg, null);
    }

    public LogInfo(String level, String tag, String msg, Throwable throwable) {
        this.level = level;
        this.tag = tag;
        this.msg = msg;
        this.throwable = throwable;
    }

    /**
     * Null fields are left out; a throwable is sent as its stack trace.
     */
    public String toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("level", level);
            json.put("tag", tag);
            json.put("msg", msg);
            json.put("time", time);
            if (throwable != null) {
                // Android returns an empty trace when an UnknownHostException is anywhere in the
                // cause chain.
                json.put("stack", android.util.Log.getStackTraceString(throwable));
            }
        } catch (JSONException e) {
            // The fields put before a failure are still returned.
            e.printStackTrace();
        }
        return json.toString();
    }
}
