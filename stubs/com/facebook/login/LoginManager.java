// Stand-in for the Facebook SDK's LoginManager (com.facebook.android:facebook-login), which cannot
// be had here. logInWithReadPermissions only records the pending login and waits: nothing happens
// until a test answers in Facebook's place with answerSignedIn / answerCancelled / answerError,
// which call the FacebookCallback registered with that login's CallbackManager (directly, on the
// test's thread).
package com.facebook.login;

import android.util.Log;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public class LoginManager {

    private static final String TAG = "FacebookLogin";
    private static final LoginManager instance = new LoginManager();

    private volatile CallbackManager pending;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.callback = callback;
    }

    public void unregisterCallback(CallbackManager callbackManager) {
        callbackManager.callback = null;
    }

    public void logInWithReadPermissions(Fragment fragment, CallbackManager callbackManager,
                                         Collection<String> permissions) {
        Log.i(TAG, "login requested with permissions " + permissions + "; waiting for an answer");
        pending = callbackManager;
    }

    /**
     * Only clears the access token; the Facebook SDK's logOut also clears the current profile and
     * authentication token.
     */
    public void logOut() {
        Log.i(TAG, "logOut");
        AccessToken.setCurrentAccessToken(null);
    }

    /** Test hook: the waiting login succeeds as this Facebook user with this token. */
    public static void answerSignedIn(String userId, String token) {
        AccessToken accessToken = new AccessToken(token, userId);
        AccessToken.setCurrentAccessToken(accessToken);
        takePendingCallback().onSuccess(new LoginResult(accessToken));
    }

    /** Test hook: the user cancels the waiting login. */
    public static void answerCancelled() {
        takePendingCallback().onCancel();
    }

    /** Test hook: the waiting login fails with this error. */
    public static void answerError(String message) {
        takePendingCallback().onError(new FacebookException(message));
    }

    @SuppressWarnings("unchecked")
    private static FacebookCallback<LoginResult> takePendingCallback() {
        CallbackManager callbackManager = instance.pending;
        instance.pending = null;
        if (callbackManager == null || callbackManager.callback == null) {
            throw new IllegalStateException("no Facebook login is waiting for an answer");
        }
        Log.i(TAG, "login answered");
        return (FacebookCallback<LoginResult>) callbackManager.callback;
    }
}
