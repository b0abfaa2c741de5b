/*
 * Typed result callback: parsed data on success, or a code and message.
 */
package com.ug.sdk.api;

public interface IApiListener<T> {

    void onSuccess(T data);

    void onFailed(int code, String msg);
}
