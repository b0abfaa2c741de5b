/*
 * Callback contract for the lifecycle events that ActivityLifeCycleManager relays, with one method
 * per event; there are no default methods, so an implementer must provide every one, even as an
 * empty body.
 */
package com.ug.sdk.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

public interface IActivityLifeCycleListener {

  void onCreate(Activity activity);

  void onStart(Activity activity);

  void onPause(Activity activity);

  void onResume(Activity activity);

  void onNewIntent(Activity activity, Intent intent);

  void onActivityResult(Activity activity, int reqCode, int resCode, Intent data);

  void onStop(Activity activity);

  void onDestroy(Activity activity);

  void onRestart(Activity activity);

  void onBackPressed(Activity activity);

  void onConfigurationChanged(Activity activity, Configuration newConfig);

  /**
   * Receives both the activity and the base context it is being attached to.
   */
  void attachBaseContext(Activity activity, Context base);

  void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
