// Stand-in for the Facebook SDK's FacebookCallback, which cannot be had here.
package com.facebook;

public interface FacebookCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
