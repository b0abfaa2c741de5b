/*
 * Relays page start and finish events from a WebView to an optional IWebPageListener and only logs
 * load errors. The listener gets no URL, so it cannot tell which page fired, and navigation is
 * left to the WebView.
 */
package com.ug.sdk.common.web;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ug.sdk.common.log.Log;

public class SimpleWVClient extends WebViewClient {
    private final static String TAG = "SimpleWVClient";

    private IWebPageListener listener = null;

    public SimpleWVClient(IWebPageListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Log.d(TAG, "----->onPageStarted:" + url);
        if (this.listener != null) {
            this.listener.onPageStarted();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Log.d(TAG, "----->onPageFinished");
        if (this.listener != null) {
            this.listener.onPageFinished();
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String msg, String url) {
        // Errors are only logged; nothing reaches the listener.
        super.onReceivedError(view, errorCode, msg, url);
        Log.d(TAG, "----->onReceivedError." + errorCode + ";msg:" + msg + ";url:" + url);
    }
}
