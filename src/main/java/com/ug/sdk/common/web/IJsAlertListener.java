/*
 * Callback that receives a page's JavaScript alert text and its pending JsResult.
 */
package com.ug.sdk.common.web;

import android.webkit.JsResult;

public interface IJsAlertListener {
    void onJsAlert(String feedback, JsResult result);
}
