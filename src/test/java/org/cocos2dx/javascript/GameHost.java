package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;

import com.ug.sdk.app.GlobalConfig;
import com.ug.sdk.common.utils.ResourceUtils;
import com.ug.sdk.common.utils.StoreUtils;
import com.ug.server.UGServerStub;

import org.cocos2dx.javascript.service.GameSDK;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

/**
 * The host's part, as a device plays it: the server stand-in on loopback, the app's signing
 * certificate, the androidx.startup provider and AppActivity. Tests and the launcher start the
 * game through it and wait on the paused main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHost {
    /** The SDK's singletons: Robolectric keeps static state between tests, a device would not. */
    private static final String[] SINGLETONS = {
            "com.ug.sdk.UGPlatform", "com.ug.sdk.app.GlobalConfig", "com.ug.sdk.common.http.HttpClient",
            "com.ug.sdk.plugin.UGPlugins", "com.ug.sdk.plugin.ad.UGAd", "com.ug.sdk.plugin.analytics.UGAnalytics",
            "com.ug.sdk.plugin.pay.UGPay", "com.ug.sdk.service.SDKManager", "com.ug.sdk.service.login.UGLoginManager",
            "com.ug.sdk.service.login.google.GooglePlayGameServiceLogin", "com.ug.sdk.store.UserStore",
            "com.ug.sdk.store.EmailAccountStore", "org.cocos2dx.javascript.service.AdMax",
            "org.cocos2dx.javascript.service.EEAConsentManager", "com.ug.sdk.plugin.appsflyer.GoogleBillingConnector",
            "com.ug.sdk.common.utils.GlobalTimer", "com.ug.sdk.common.activity.ActivityLifeCycleManager"};

    protected UGServerStub server;
    protected AppActivity activity;

    @Before
    public void startServer() throws Exception {
        // StoreUtils and androidx.startup keep the previous test's objects; a new install has none
        for (Field f : new Field[]{StoreUtils.class.getDeclaredField("sp"),
                AppInitializer.class.getDeclaredField("sInstance")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
        server = UGServerStub.start(serverPort());
        // A fixed port keeps the url that the config already names.
        if (serverPort() == 0) {
            // tests may run side by side: each takes a free port in place of ug_dev.properties' one
            GlobalConfig.getInstance().getLocalConfigs().put("ug.server.url", "http://127.0.0.1:" + server.getPort());
        }
        // Recorded Lua calls from the previous test would satisfy waitLua early.
        Cocos2dxLuaJavaBridge.clear();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // Only static, non-final fields typed as the class itself are cleared, so the next
        // getInstance() builds a new object. Final fields cannot be reset this way.
        for (String name : SINGLETONS) {
            Class<?> clazz = Class.forName(name);
            for (Field field : clazz.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && field.getType() == clazz) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /** 0 for a free port; the launcher uses the one that ug_dev.properties names. */
    protected int serverPort() {
        return 0;
    }

    /** Starts AppActivity as a device would, after the startup provider has run. */
    protected AppActivity startGame() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // The app reads its signing certificate, so one is set on the package before anything
        // starts.
        info.signatures = new Signature[]{new Signature("3082010a0282010100c0ffee")};
        // The provider runs before the activity, the same order as a device process start.
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        return activity;
    }

    /** Starts the game and waits until the SDK's init against the server has succeeded. */
    protected AppActivity startGameAndInit() {
        startGame();
        waitFor(GameSDK::getSDKInitSuc);
        return activity;
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive on worker threads). */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline uses wall time because HTTP answers come from real threads, not the paused
        // looper.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Runs only the main-thread tasks that are due now. The sleep gives worker threads
            // time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A final pass drains tasks posted by whatever made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the first call of that Lua function and returns the value it was given. */
    public static String waitLua(String function) {
        // The lambda cannot assign a local variable, so a one-element array carries the result
        // out.
        String[] found = new String[1];
        waitFor(() -> {
            // Each call is recorded as function name then argument, and the first match wins.
            for (String[] call : Cocos2dxLuaJavaBridge.calls()) {
                if (call[0].equals(function)) {
                    found[0] = call[1];
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Creates and resumes the activity that the app asked to start last. */
    public static <T extends Activity> T next(Class<T> clazz) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Only the next started intent is taken. Any other class fails the test instead of being
        // skipped.
        if (intent == null || !clazz.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("not started: " + clazz.getSimpleName() + ", got " + intent);
        }
        return Robolectric.buildActivity(clazz, intent).setup().get();
    }

    /** A view of an activity or a dialog, by its id's name. */
    public static View v(Object o, String id) {
        // Views are found by name as "R.id.<id>" in the window of either a dialog or an activity.
        return ResourceUtils.getViewByWindow(o instanceof Dialog ? ((Dialog) o).getWindow()
                : ((Activity) o).getWindow(), "R.id." + id);
    }

    public static void set(Object o, String id, String text) {
        ((EditText) v(o, id)).setText(text);
    }

    public static void click(Object o, String id) {
        v(o, id).performClick();
        // Runs the looper once so that work the click posted is done before the next step.
        waitFor(() -> true);
    }

    public static String text(Object o, String id) {
        return ((TextView) v(o, id)).getText().toString();
    }

    public static JSONObject lua(String f) throws Exception {
        return new JSONObject(waitLua(f));
    }

    /** The text of the latest toast, or null. */
    public static String lastTip() {
        return ShadowToast.getTextOfLatestToast();
    }
}
