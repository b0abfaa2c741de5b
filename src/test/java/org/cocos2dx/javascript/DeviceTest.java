/*
 * Checks what GameSDK reports about the device and the app, with Robolectric shadows setting the
 * build fields, the Android ID, the ABIs, system features and properties, and the locale. Further
 * checks cover the Play Store page intent, the review flow and the clipboard. The locale test
 * restores the process-wide default it changes.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.provider.Settings;

import com.google.android.play.core.review.ReviewManager;
import com.tencent.bugly.library.Bugly;

import org.cocos2dx.javascript.service.GameSDK;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.Locale;

public class DeviceTest extends GameHost {

    @Test
    public void deviceFacts() {
        ShadowBuild.setBrand("Acme");
        ShadowBuild.setManufacturer("AcmeCo");
        ShadowBuild.setDevice("x1dev");
        ShadowBuild.setModel("X1");
        ShadowBuild.setVersionRelease("15");
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        startGameAndInit();
        assertEquals("Acme", GameSDK.getBrand());
        assertEquals("X1", GameSDK.getModel());
        // getDeviceName joins manufacturer, device and model with "~", here AcmeCo~x1dev~X1, while
        // getBrand and getModel each return one field.
        assertEquals("AcmeCo~x1dev~X1", GameSDK.getDeviceName());
        assertEquals("15", GameSDK.getVersion());
        // JsGetPhoneIMEI must return the Android ID written into secure settings above.
        assertEquals("a1b2c3d4", GameSDK.JsGetPhoneIMEI());
        assertEquals("1.0.0", GameSDK.GetVersionName());
        assertEquals("1001", GameSDK.getAppID());
        assertFalse(GameSDK.IsNoAniPhone());
        // IsLowPhone follows the 64-bit ABI list: false with arm64-v8a listed, true with none.
        ShadowBuild.setSupported64BitAbis(new String[]{"arm64-v8a"});
        assertFalse(GameSDK.IsLowPhone());
        ShadowBuild.setSupported64BitAbis(new String[0]);
        assertTrue(GameSDK.IsLowPhone());
        // No notch check is true by default; OppoHasNotchInScreen turns true with the package
        // feature set here and XiMiHasNotch with the ro.miui.notch property.
        assertFalse(GameSDK.hasNotchInScreen() || GameSDK.OppoHasNotchInScreen() || GameSDK.VovoHasNotch() || GameSDK.XiMiHasNotch());
        shadowOf(activity.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        ShadowSystemProperties.override("ro.miui.notch", "1");
        assertTrue(GameSDK.OppoHasNotchInScreen() && GameSDK.XiMiHasNotch());
    }

    @Test
    public void languages() {
        // The default locale is process-wide, so it is saved here and restored in finally even
        // when an assertion fails.
        Locale def = Locale.getDefault();
        // Each case is language, country and expected code: Chinese maps by country (TW to TC, CN
        // to CN), th, vi and id give their upper-case codes, and French falls back to EN.
        String[][] cases = {{"zh", "TW", "TC"}, {"zh", "CN", "CN"}, {"th", "", "TH"}, {"vi", "", "VI"}, {"id", "", "ID"}, {"fr", "FR", "EN"}};
        try {
            for (String[] c : cases) {
                Locale.setDefault(new Locale(c[0], c[1]));
                assertEquals(c[2], GameSDK.GetLocalLanguage());
            }
            // GetLanguage and GetCountry read the last default set by the loop, fr_FR.
            assertEquals("fr", GameSDK.GetLanguage());
            assertEquals("FR", GameSDK.GetCountry());
        } finally {
            Locale.setDefault(def);
        }
    }

    // store page (Play Store only; a missing store is only reported), review flow, clipboard
    @Test
    public void storeReviewAndClipboard() {
        startGameAndInit();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The intent targets the Play Store package with a market URI for the app id; passing true
        // adds showAllReviews=true.
        GameSDK.LaunchAppDetail(false);
        Intent i = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("market://details?id=com.ug.game", i.getDataString());
        assertEquals("com.android.vending", i.getPackage());
        GameSDK.LaunchAppDetail(true);
        i = app.getNextStartedActivity();
        assertEquals("market://details?id=com.ug.game&showAllReviews=true", i.getDataString());
        assertEquals("com.android.vending", i.getPackage());
        Bugly.reset();
        // checkActivities(true) makes starting an activity that nothing resolves throw, and
        // LaunchAppDetail must turn that into exactly one handled Bugly exception.
        app.checkActivities(true);
        GameSDK.LaunchAppDetail(false);
        assertEquals(1, Bugly.handledExceptions().size());

        // The review fake counts its launches; one GetReviewInfo call must end in exactly one
        // launch.
        ReviewManager.launchCount.set(0);
        GameSDK.GetReviewInfo();
        assertEquals(1, ReviewManager.launchCount.get());

        ClipboardManager cm = activity.getSystemService(ClipboardManager.class);
        // CopyStr returns true at once, but the clip is checked through waitFor so that work
        // posted to the main looper runs first.
        assertTrue(GameSDK.CopyStr("code-123"));
        waitFor(() -> cm.hasPrimaryClip() && "code-123".contentEquals(cm.getPrimaryClip().getItemAt(0).getText()));
    }
}
