package com.ug.sdk.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.ug.sdk.common.http.HttpClient;
import com.ug.sdk.plugin.UGPlugins;
import com.ug.sdk.service.login.google.GooglePlayGameServiceLogin;

/**
 * Holds the running Application and starts the SDK parts that live as long as the process: local
 * asset configs, the async HTTP client, the plugins of ug_plugins.json and Play Games.
 */
public class ApplicationHolder {
    /**
     * Set in both onAttachBaseContext and onCreate, so it is available before onCreate runs.
     */
    private static Application currApplication;

    public static Application getCurrApplication() {
        return currApplication;
    }

    public static void onAttachBaseContext(Application application, Context base) {
        currApplication = application;
    }

    public static void onCreate(Application application) {
        // Assigned before the SDK parts start, so getCurrApplication is not null while they
        // initialise.
        currApplication = application;
        GlobalConfig.getInstance().loadLocalParams(application);
        HttpClient.getInstance().init(true);
        UGPlugins.getInstance().initPlugins(application);
        GooglePlayGameServiceLogin.getInstance().init(application);
    }

    public static void onTerminate(Application application) {
        // Releases the async HTTP client started in onCreate.
        HttpClient.getInstance().destroy();
    }

    /**
     * Nothing in the SDK depends on configuration changes.
     */
    public static void onConfigurationChanged(Configuration newConfig) {
    }
}
