/*
 * Relays activity lifecycle events to listeners registered under string keys, held in one lazily
 * created instance. Each relay method walks the current map values and makes the same call on
 * every listener, with the arguments passed through unchanged. The map is a HashMap, so delivery
 * order is not registration order. A listener that throws stops delivery to the listeners after
 * it, and the exception reaches the caller.
 */
package com.ug.sdk.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.ug.sdk.common.log.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ActivityLifeCycleManager {
  private static ActivityLifeCycleManager instance;
  /**
   * Keys are unique; registering again under an existing key replaces that listener.
   */
  private Map<String, IActivityLifeCycleListener> listeners;

  private ActivityLifeCycleManager() {
    listeners = Collections.synchronizedMap(new HashMap<String, IActivityLifeCycleListener>());
  }

  public static ActivityLifeCycleManager getInstance() {
    if (instance == null) {
      instance = new ActivityLifeCycleManager();
    }

    return instance;
  }

  public void addListener(String key, IActivityLifeCycleListener listener) {
    // A null or empty key is rejected with a warning, and nothing is stored.
    if (TextUtils.isEmpty(key)) {
      Log.w("UGSDK", "ActivityLifeCycleManager::addListener failed.key is empty.");
      return;
    }

    // The remove followed by put has the same result as put alone: the newer listener takes the
    // slot.
    if (listeners.containsKey(key)) {
      listeners.remove(key);
    }

    listeners.put(key, listener);
  }

  public void removeListener(String key) {
    // An unknown key is ignored.
    if (listeners.containsKey(key)) {
      listeners.remove(key);
    }
  }

  public void onActivityResult(Activity activity, int reqCode, int resCode, Intent data) {
    // Iterates a live view of the map, so the set of listeners is whatever is registered at the
    // moment of the call.
    for (IActivityLifeCycleListener listener : listeners.values()) {
      listener.onActivityResult(activity, reqCode, resCode, data);
    }
  }

  public void onCreate(Activity activity) {
    for (IActivityLifeCycleListener listener : listeners.values()) {
      listener.onCreate(activity);
    }
  }

  public void onStart(Activity activity) {
    for (IActivityLifeCycleListener listener : listeners.values()) {
      listener.onStart(activity);
    }
  }

  public void onPause(Activity activity) {
    for (IActivityLifeCycleListener listener : listeners.values()) {
      listener.onPause(activity);
    }
  }

  public void onResume(Activity activity) {
    for (IActivityLifeCycleListener listener : listeners.values()) {
      listener.onResume(activity);
    }
  }

  public void onNewIntent(Activity activity, Intent intent) {
    for (IActivityLifeCycleListener listener : listeners.values()) {
      listener.onNewIntent(activity, intent);
    }
  }

  public void onStop(Activity activity) {
    for (IActivityLifeCycleListener listener : listeners.values()) {
      listener.onStop(activity);
    }
  }

  public void onDestroy(Activity activity) {
    for (IActivityLifeCycleListener listener : listeners.values()) {
      listener.onDestroy(activity);
    }
  }

  public void onRestart(Activity activity) {
    for (IActivityLifeCycleListener listener : listeners.values()) {
      listener.onRestart(activity);
    }
  }

  public void onBackPressed(Activity activity) {
    for (IActivityLifeCycleListener listener : listeners.values()) {
      listener.onBackPressed(activity);
    }
  }

  public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    for (IActivityLifeCycleListener listener : listeners.values()) {
      listener.onConfigurationChanged(activity, newConfig);
    }
  }

  public void attachBaseContext(Activity activity, Context base) {
    for (IActivityLifeCycleListener listener : listeners.values()) {
      listener.attachBaseContext(activity, base);
    }
  }

  public void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    for (IActivityLifeCycleListener listener : listeners.values()) {
      listener.onRequestPermissionResult(activity, requestCode, permissions, grantResults);
    }
  }
}
