/*
 * An IActivityListener whose methods all do nothing. A subclass can override only the lifecycle
 * calls it needs and let the rest fall through to these empty bodies.
 */
package com.ug.sdk.ui.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * IActivityListener that does nothing; subclasses override only the calls they care about.
 */
public class DefaultActivityListener implements IActivityListener {
    @Override
    public void onDestroy() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRestart() {
    }

    /**
     * The permission result arrays are ignored here, so a subclass must override this method to
     * act on them.
     */
    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void attachBaseContext(Context newBase) {
    }

    @Override
    public void onBackPressed() {
    }
}
