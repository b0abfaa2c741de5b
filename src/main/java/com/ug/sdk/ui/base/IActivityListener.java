/*
 * Declares the lifecycle, intent, permission-result, activity-result and back-press callbacks that
 * a component can receive from its host activity.
 */
package com.ug.sdk.ui.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

public interface IActivityListener {
    void onDestroy();

    void onConfigurationChanged(Configuration newConfig);

    void onNewIntent(Intent intent);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onRestart();

    void onRequestPermissionResult(int requestCode, String[] permissions,
                                   int[] grantResults);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void attachBaseContext(Context newBase);

    void onBackPressed();
}
