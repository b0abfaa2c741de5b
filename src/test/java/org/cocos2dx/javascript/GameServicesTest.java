/*
 * Checks GameSDK's and UGPlatform's game-facing services against fakes: role submission with its
 * analytics events, custom and Firebase events, crash reporting, rewarded and banner ads, ad
 * plugin dispatch and lifecycle forwarding. The Adjust, AppsFlyerLib and FirebaseAnalytics fakes
 * keep events in static lists, which tests read by index. start() empties those lists only after
 * init's own events are out, so index 0 is always the test's first event. PayTest.login supplies
 * the logged-in uid used for the server-side role checks.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.adjust.sdk.Adjust;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tencent.bugly.library.Bugly;
import com.ug.sdk.UGPlatform;
import com.ug.sdk.data.UGRoleData;
import com.ug.sdk.plugin.PluginInfo;
import com.ug.sdk.plugin.ad.AdType;
import com.ug.sdk.plugin.ad.IAd;
import com.ug.sdk.plugin.ad.IAdCallBack;
import com.ug.sdk.plugin.ad.UGAd;

import org.cocos2dx.javascript.service.GameSDK;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

public class GameServicesTest extends GameHost {

    /**
     * The event lists are static and outlive each test, so every check that reads them by index
     * clears them first.
     */
    private static void clearEvents() {
        Adjust.trackedEvents.clear();
        AppsFlyerLib.loggedEvents.clear();
        FirebaseAnalytics.loggedEvents.clear();
    }

    /** Starts the game and waits until init's own analytics events (on the HTTP thread) are out. */
    private void start() {
        // Init logs ug_sdk_init_success from the HTTP thread; clearing before it arrives could let
        // it land later and shift every index.
        clearEvents();
        startGameAndInit();
        waitFor(() -> AppsFlyerLib.loggedEvents.stream().anyMatch(e -> e.first.equals("ug_sdk_init_success")));
        clearEvents();
        ShadowLog.clear();
    }

    /**
     * Only the Adjust event tokens, in tracking order, so tests compare them as a plain list.
     */
    private static List<String> adjustTokens() {
        return Adjust.trackedEvents.stream().map(e -> e.eventToken).collect(Collectors.toList());
    }

    private static Pair<String, Map<String, Object>> flyer(int i) {
        return AppsFlyerLib.loggedEvents.get(i);
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler h) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, h);
    }

    @Test
    public void submitGameDataUploadsRoleAndLogsEachPlugin() throws Exception {
        start();
        // Before login the submit still sends its Adjust event but uploads no role, which the
        // login below confirms.
        GameSDK.submitGameData(1, "s1", "S1", "r1", "Hero", "1", "0");
        // before login: the analytics event still goes out, the role is not uploaded
        assertEquals(List.of("xx4ae6"), adjustTokens());
        String uid = PayTest.login(this);
        assertNull(server.role(uid));
        // a role with no type is refused, with no event and no throw
        clearEvents();
        UGPlatform.getInstance().submit(activity, new UGRoleData());
        assertEquals(List.of(), adjustTokens());
        // Row t-1 holds the Adjust token and the AppsFlyer event expected for a submit of type t.
        String[][] ev = {{"xx4ae6", "ug_sdk_role_create"}, {"6l5sox", "ug_sdk_game_enter"}, {"190atw", "af_level_achieved"}};
        for (int t = 1; t <= 3; t++) {
            clearEvents();
            // The level is t+4, so the rounds send 5, 6 and 7; waiting for that level on the
            // server tells this round's upload from the last one.
            String lv = "" + (t + 4);
            GameSDK.submitGameData(t, "s1", "S1", "r1", "Hero", lv, "2");
            waitFor(() -> server.role(uid) != null && lv.equals(server.role(uid).get("roleLevel")));
            Map<String, String> r = server.role(uid);
            assertEquals("" + t, r.get("type"));
            assertEquals("s1|S1|r1|Hero|2", String.join("|", r.get("serverID"), r.get("serverName"),
                    r.get("roleID"), r.get("roleName"), r.get("vip")));
            assertEquals(List.of(ev[t - 1][0]), adjustTokens());
            assertEquals(ev[t - 1][1], flyer(0).first);
            assertEquals("r1", flyer(0).second.get("roleId"));
        }
        // The last round, type 3, sent level 7, which AppsFlyer receives as af_level.
        assertEquals("7", flyer(0).second.get("af_level"));
    }

    @Test
    public void customAndFirebaseEvents() {
        start();
        // A JSON parameter string reaches AppsFlyer as a map with its number and boolean types
        // kept; an unparsable one still sends the event, with empty parameters. Adjust gets the
        // event name as its token in both cases.
        GameSDK.customEvent("stage_clear", "{\"stage\":3,\"hard\":true}");
        GameSDK.customEvent("bad", "not json");
        waitFor(() -> true);
        assertEquals(List.of("stage_clear", "bad"), adjustTokens());
        assertEquals("stage_clear", flyer(0).first);
        assertEquals(Map.of("stage", 3, "hard", true), flyer(0).second);
        assertEquals("bad", flyer(1).first);
        assertEquals(Map.of(), flyer(1).second);

        // fireBaseDaDian puts its value under dadianparam; fireBaseValue puts the float under both
        // value and price, with USD as currency.
        GameSDK.fireBaseDaDian("tutorial", "step3");
        GameSDK.fireBaseValue("arpu", 4.99f);
        waitFor(() -> true);
        Pair<String, Bundle> d = FirebaseAnalytics.loggedEvents.get(0), v = FirebaseAnalytics.loggedEvents.get(1);
        assertEquals("tutorial", d.first);
        assertEquals("step3", d.second.getString("dadianparam"));
        assertEquals("arpu", v.first);
        assertEquals(4.99f, v.second.getFloat("value"), 0);
        assertEquals(4.99f, v.second.getFloat("price"), 0);
        assertEquals("USD", v.second.getString("currency"));
    }

    @Test
    public void luaErrorsAndUncaughtExceptionsGoToBugly() {
        Thread.UncaughtExceptionHandler host = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> toHost = new ArrayList<>();
        // The recorder is installed before startGame, so the game's handler is chained in front of
        // it and keeps it as the one to call next.
        Thread.setDefaultUncaughtExceptionHandler((t, x) -> toHost.add(x));
        startGame();
        Bugly.reset();
        GameSDK.PostException("nil index", "stack 1");
        // PostException must send one Bugly event holding the type, the LuaError name, the message
        // and the stack.
        assertTrue(Bugly.events().contains("postException 6 LuaError nil index stack 1"));
        RuntimeException e = new RuntimeException("boom");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread(), e);
        // The real handler is put back before the assertions, so a failing one does not leave the
        // recorder installed.
        Thread.setDefaultUncaughtExceptionHandler(host);
        assertTrue(Bugly.handledExceptions().contains(e));
        // then the handler that was there before, which ends the process on a device
        assertEquals(List.of(e), toHost);
    }

    @Test
    public void rewardedAdAndBanner() {
        startGame();
        GameSDK.initAd();
        waitFor(GameSDK::isAdReady);
        assertTrue(GameSDK.isAdInitSuccess());
        // closed before its end: no reward reaches Lua
        MaxRewardedAd.closeNextEarly = true;
        GameSDK.playAd(8, "c1", "p");
        waitFor(GameSDK::isAdReady);
        // Waiting for a task posted to the GL thread gives any reward queued there time to run
        // before the empty check.
        AtomicBoolean glDone = new AtomicBoolean();
        activity.runOnGLThread(() -> glDone.set(true));
        waitFor(glDone::get);
        assertTrue(Cocos2dxLuaJavaBridge.calls().isEmpty());
        // The first call shows the loaded ad; the second comes before a new one has loaded and
        // shows the tip, and then the first ad's reward reaches Lua.
        GameSDK.playAd(8, "c1", "p");
        // the shown ad is gone and the next one has not loaded yet
        GameSDK.playAd(8, "c1", "p");
        assertEquals("Ad did not load", lastTip());
        waitLua("G_onAdReward");
        waitFor(GameSDK::isAdReady);
        PayTest.clear();
        // The banner call is also answered through G_onAdReward.
        GameSDK.playBannerAd(2, "b1", 320, 50);
        waitLua("G_onAdReward");

        // The banner box is the content view's third child; a view is added to it so that
        // stopBannerAd's removal shows as a count of zero.
        LinearLayout box = (LinearLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(2);
        box.addView(new View(activity));
        GameSDK.stopBannerAd();
        assertEquals(0, box.getChildCount());
    }

    @Test
    public void platformAdCallsReachListedAdPlugin() {
        startGame();
        List<String> got = new ArrayList<>();
        // Records the name of each callback method called.
        IAdCallBack cb = proxy(IAdCallBack.class, (p, m, a) -> got.add(m.getName()) ? null : null);
        UGPlatform ug = UGPlatform.getInstance();
        ug.initAd(activity);
        // With no ad plugin registered, init reports false and the callback gets no call.
        ug.playAd(activity, AdType.AD_REWARD_VIDEO, "p1", "u1", 0, 0, cb);
        assertFalse(ug.IsAddInitSuccess());
        assertTrue(got.isEmpty());

        PluginInfo info = new PluginInfo();
        // The fake plugin records initAd, answers isInitSuccess from that record, and on playAd
        // rewards through the callback passed as its seventh argument.
        info.setPlugin(proxy(IAd.class, (p, m, a) -> {
            if (m.getName().equals("playAd")) {
                ((IAdCallBack) a[6]).onAdReward();
            } else if (m.getName().equals("initAd")) {
                got.add("initAd");
            }
            return m.getName().equals("isInitSuccess") ? (Object) got.contains("initAd") : null;
        }));
        UGAd.getInstance().registerPlugin(info);
        ug.initAd(activity);
        assertTrue(ug.IsAddInitSuccess());
        ug.playAd(activity, AdType.AD_REWARD_VIDEO, "p1", "u1", 0, 0, cb);
        // After registration, init reaches the plugin and playAd's reward reaches the callback, in
        // that order.
        assertEquals(List.of("initAd", "onAdReward"), got);
    }

    @Test
    public void lifecycleReachesPluginsAndLowMemory() {
        start();
        // Pause and resume must reach the Adjust plugin, which logs each under its tag in call
        // order.
        activity.onPause();
        activity.onResume();
        assertEquals(List.of("onPause", "onResume"), ShadowLog.getLogsForTag("Adjust").stream()
                .map(l -> l.msg).collect(Collectors.toList()));
        // onLowMemory sets the low-memory flag, and resetMemState clears it.
        activity.onLowMemory();
        assertTrue(GameSDK.isMemlow());
        GameSDK.resetMemState();
        assertFalse(GameSDK.isMemlow());
    }
}
