/*
 * Callback told when a web page starts and finishes loading, without its URL.
 */
package com.ug.sdk.common.web;

public interface IWebPageListener {
    void onPageStarted();
    void onPageFinished();
}
