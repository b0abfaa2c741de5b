/*
 * Passes JavaScript alerts from a WebView to an optional IJsAlertListener, and confirms them
 * itself when no listener is set.
 */
package com.ug.sdk.common.web;

import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class SimpleWCClient extends WebChromeClient {
    private final static String TAG = "SimpleWCClient";

    private IJsAlertListener listener = null;

    public SimpleWCClient(IJsAlertListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Log.d(TAG, "on js alert:" + message);
        if (this.listener != null) {
            this.listener.onJsAlert(message, result);
        } else {
            result.confirm();
        }

        // Returning true means this client handles the alert, so no default dialog is shown and
        // the JsResult must be ended here or by the listener.
        return true;
    }
}
