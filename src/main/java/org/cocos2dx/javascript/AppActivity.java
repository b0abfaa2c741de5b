package org.cocos2dx.javascript;

import android.opengl.GLSurfaceView;
import android.os.Bundle;

import org.cocos2dx.javascript.service.GameSDK;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity (the launcher): the engine builds its view, then GameSDK is started and
 * fed the GL surface view and every lifecycle call it handles.
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * The bridge is created with the activity, so every AppActivity instance has its own GameSDK.
     */
    private final GameSDK sdk = new GameSDK();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init is called after the engine's onCreate has run.
        sdk.init(this);
    }

    @Override
    public GLSurfaceView onCreateView() {
        GLSurfaceView view = super.onCreateView();
        // The bridge gets the view before the engine gets it back.
        sdk.setGLSurfaceView(view);
        return view;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle call reaches the bridge after super. onStart is not forwarded, because
        // SDKClass has no hook for it.
        sdk.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdk.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdk.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sdk.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // The platform's onLowMemory goes to the bridge's onMemoryLow.
        sdk.onMemoryLow();
    }
}
