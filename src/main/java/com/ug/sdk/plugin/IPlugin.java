/*
 * Contract a plugin class implements; init receives a context and its configured params.
 */
package com.ug.sdk.plugin;

import android.content.Context;

import com.ug.sdk.data.UGParams;

public interface IPlugin {
    void init(Context context, UGParams params);
}
