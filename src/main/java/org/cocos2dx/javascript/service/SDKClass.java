package org.cocos2dx.javascript.service;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * Base of the game's SDK bridges: keeps the context given to init, and does nothing on the
 * lifecycle calls unless a subclass overrides them.
 */
public class SDKClass {
    private Context mContext;

    /**
     * The context is kept as given, so an Activity passed here stays referenced. getContext
     * returns null until init has been called.
     */
    public void init(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void setGLSurfaceView(GLSurfaceView view) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onRestart() {
    }

    public void onStop() {
    }

    public void onMemoryLow() {
    }
}
