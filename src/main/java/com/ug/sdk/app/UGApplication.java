/*
 * Application subclass that forwards attachBaseContext, onCreate, onTerminate and
 * onConfigurationChanged to ApplicationHolder, each only after the superclass call has run, so the
 * holder always sees a base context already attached.
 */
package com.ug.sdk.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public class UGApplication extends Application {

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    ApplicationHolder.onAttachBaseContext(this, base);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    ApplicationHolder.onCreate(this);
  }

  @Override
  public void onTerminate() {
    super.onTerminate();
    ApplicationHolder.onTerminate(this);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    ApplicationHolder.onConfigurationChanged(newConfig);
  }
}
