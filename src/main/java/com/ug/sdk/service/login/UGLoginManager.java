/*
 * Routes login and logout requests to one registered component per login type, and passes each
 * component's result on to the caller's listener. init registers the Google, Facebook and visitor
 * components and initializes each one. login records the type and listener, then hands control to
 * the component, which later reports back through onLoginSuccess or onLoginFailed on the shared
 * instance. Those callbacks drop results whose type differs from the latest request, then clear
 * the listener and the in-progress flag. logout acts on the type of the most recent login request.
 */
package com.ug.sdk.service.login;

import android.app.Activity;
import android.content.Context;

import com.ug.sdk.common.constants.Constants;
import com.ug.sdk.common.log.Log;
import com.ug.sdk.data.UGUser;
import com.ug.sdk.service.login.facebook.FacebookLogin;
import com.ug.sdk.service.login.google.GoogleLogin;
import com.ug.sdk.service.login.visitor.VisitorLogin;
import com.ug.sdk.ui.base.BaseFragmentActivity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UGLoginManager {

    /**
     * True from when a login is dispatched until a matching result arrives; together with
     * lastTimeStamp it suppresses repeated requests.
     */
    private volatile boolean isLogin;
    private volatile int currLoginType;

    private ILoginResultListener loginResultListener;

    /**
     * Time in milliseconds of the last dispatched login, used for the three-second throttle.
     */
    private long lastTimeStamp = 0;

    private static UGLoginManager instance;

    public static UGLoginManager getInstance() {
        if (instance == null) {
            instance = new UGLoginManager();
        }

        return instance;
    }

    private UGLoginManager() {
    }


    private Map<Integer, ILoginComponent> loginComponents = new ConcurrentHashMap<>();

    /**
     * Any component already registered for the type is replaced, so the newest registration wins.
     */
    public synchronized void registerLoginComponent(int loginType, ILoginComponent component) {
        if (loginComponents.containsKey(loginType)) {
            loginComponents.remove(loginType);
        }

        loginComponents.put(loginType, component);
    }

    public void init(Context context) {
        registerLoginComponent(Constants.LoginType.Google, new GoogleLogin());
        registerLoginComponent(Constants.LoginType.Facebook, new FacebookLogin());
        registerLoginComponent(Constants.LoginType.Visitor, new VisitorLogin());
        // Every registered component is initialized, including any registered before init was
        // called.
        for (ILoginComponent component : loginComponents.values()) {
            component.init(context);
        }
    }

    public void login(BaseFragmentActivity activity, int loginType, ILoginResultListener listener) {
        // An unknown type fails at once through the listener with code -1 and leaves the current
        // login state untouched.
        if (!loginComponents.containsKey(loginType)) {
            Log.e("UGSDK", "login failed. login type not exists:" + loginType);

            if (listener != null) {
                listener.onLoginFailed(-1, "curr login type not support." + loginType);
            }
            return;
        }

        // A request that arrives while a login is pending is ignored only within 3000 ms of the
        // previous one; e.g. a call 2500 ms after the last is dropped, while one at 3500 ms
        // proceeds and replaces the pending listener and type.
        if (isLogin) {
            long now = System.currentTimeMillis();
            if (now - lastTimeStamp < 3 * 1000) {
                Log.w("UGSDK", "already has a login task. just ignore.");
                return;
            }
        }

        // State is set before component.login because a component may report failure synchronously
        // (e.g. init failure), and onLoginFailed compares against currLoginType.
        lastTimeStamp = System.currentTimeMillis();

        isLogin = true;
        currLoginType = loginType;
        loginResultListener = listener;

        ILoginComponent component = loginComponents.get(loginType);
        component.login(activity);
    }

    public void logout(Activity activity) {
        // currLoginType is 0 before any login, so nothing happens unless a component is registered
        // under that value.
        if (!loginComponents.containsKey(currLoginType)) {
            return;
        }

        ILoginComponent component = loginComponents.get(currLoginType);
        component.logout(activity);
    }

    public void onLoginSuccess(int loginType, UGUser ugUser) {
        // the result of an earlier login of another type, which a newer login replaced
        if (loginType != currLoginType) {
            return;
        }
        if (loginResultListener != null) {
            loginResultListener.onLoginSuccess(ugUser);
        }

        loginResultListener = null;
        isLogin = false;
    }

    /**
     * Same filtering as onLoginSuccess; the listener is notified at most once per request because
     * it is cleared afterwards.
     */
    public void onLoginFailed(int loginType, int code, String msg) {
        if (loginType != currLoginType) {
            return;
        }
        if (loginResultListener != null) {
            loginResultListener.onLoginFailed(code, msg);
        }
        loginResultListener = null;
        isLogin = false;
    }
}
