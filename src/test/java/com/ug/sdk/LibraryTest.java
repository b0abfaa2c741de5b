/*
 * Tests SDK utilities on Robolectric. HttpClient and RemoteLogger are run against a local HTTP
 * echo server. GlobalTimer, SignUtils and ConfirmDialog are tested directly. The protocol links
 * are exercised on the dialog shown after game init.
 */
package com.ug.sdk;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.ug.sdk.common.http.HttpClient;
import com.ug.sdk.common.http.IHttpClientListener;
import com.ug.sdk.common.http.entity.StringEntity;
import com.ug.sdk.common.log.LogInfo;
import com.ug.sdk.common.log.RemoteLogPrinter;
import com.ug.sdk.common.log.RemoteLogger;
import com.ug.sdk.common.utils.GlobalTimer;
import com.ug.sdk.common.utils.SignUtils;
import com.ug.sdk.ui.activities.ProtocolActivity;
import com.ug.sdk.ui.widgets.ConfirmDialog;

import org.cocos2dx.javascript.GameHost;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

public class LibraryTest extends GameHost {
    /**
     * This list is synchronized because the echo server's handler thread adds to it while the test
     * thread reads it.
     */
    private final List<String> hits = Collections.synchronizedList(new ArrayList<>());
    private HttpServer echo;

    /** Starts a server that answers "METHOD URI BODY CONTENT-TYPE" (500 under /fail); returns its base URL. */
    private String echo() throws Exception {
        // Port 0 lets the OS pick a free port. The actual port is read back when the base URL is
        // built.
        echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        echo.createContext("/", x -> {
            // An empty body leaves two spaces, and a missing Content-Type header prints "null", as
            // in "GET /?x=1&a=x+y&b=1  null".
            String s = x.getRequestMethod() + " " + x.getRequestURI() + " "
                    + new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) + " " + x.getRequestHeaders().getFirst("Content-Type");
            hits.add(s);
            byte[] b = s.getBytes(StandardCharsets.UTF_8);
            // Any URI that contains /fail is answered with 500, which the client reports through
            // onFail.
            x.sendResponseHeaders(s.contains("/fail") ? 500 : 200, b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        echo.start();
        return "http://127.0.0.1:" + echo.getAddress().getPort() + "/";
    }

    @After
    public void stopEcho() {
        if (echo != null) echo.stop(0);
    }

    /**
     * Turns the callback API into a return value: it waits until onSuccess stores the body or
     * onFail stores "fail".
     */
    private static String call(Consumer<IHttpClientListener> request) {
        AtomicReference<String> r = new AtomicReference<>();
        request.accept(new IHttpClientListener() {
            public void onSuccess(String s) { r.set(s); }
            public void onFail() { r.set("fail"); }
        });
        waitFor(() -> r.get() != null);
        return r.get();
    }

    @Test
    public void httpClientSyncAndAsync() throws Exception {
        String u = echo();
        Map<String, String> p = new LinkedHashMap<>();
        p.put("a", "x y");
        p.put("b", "1");
        StringEntity e = new StringEntity("{\"k\":1}", "application/json", "UTF-8");
        HttpClient h = HttpClient.getInstance();
        // The same four requests are checked after init(false) and after init(true).
        for (boolean async : new boolean[]{false, true}) {
            h.init(async);
            // For a GET, the params are appended to the existing query with "&", spaces become
            // "+", and the LinkedHashMap keeps a before b.
            assertEquals("GET /?x=1&a=x+y&b=1  null", call(l -> h.get(u + "?x=1", p, l)));
            assertEquals("POST / a=x+y&b=1 application/x-www-form-urlencoded; charset=UTF-8", call(l -> h.post(u, p, l)));
            assertEquals("POST / {\"k\":1} application/json; charset=UTF-8", call(l -> h.post(u, e, l)));
            assertEquals("fail", call(l -> h.get(u + "fail", l)));
        }
    }

    @Test
    public void remoteLoggerSendsOneBatch() throws Exception {
        // Two log calls are expected to arrive together in one POST to /log.
        RemoteLogger lg = new RemoteLogger(echo() + "log", 200);
        lg.d("A", "one");
        lg.e("B", "two", new IllegalStateException("boom"));
        waitFor(() -> !hits.isEmpty());
        lg.destory();
        String[] s = hits.get(0).split(" ");
        assertEquals("POST /log", s[0] + " " + s[1]);
        assertTrue(s[2].startsWith("log="));
        // The body is "log=" followed by a URL-encoded JSON array. substring(4) drops the "log="
        // prefix.
        JSONArray a = new JSONArray(URLDecoder.decode(s[2].substring(4), "UTF-8"));
        assertEquals(2, a.length());
        assertEquals("DEBUG A one", a.getJSONObject(0).getString("level") + " " + a.getJSONObject(0).getString("tag") + " " + a.getJSONObject(0).getString("msg"));
        assertEquals("ERROR", a.getJSONObject(1).getString("level"));
        assertTrue(a.getJSONObject(1).getString("stack").contains("boom"));
        RemoteLogPrinter p = new RemoteLogPrinter();
        p.print(new LogInfo("DEBUG", "C", "three"));
        // getAndClear returns the single entry printed just before it.
        assertEquals(1, p.getAndClear().size());
        p.stop();
    }

    // a task runs once after its seconds; a second task under the same key is ignored
    @Test
    public void globalTimerRunsOnce() throws Exception {
        AtomicInteger runs = new AtomicInteger();
        List<Integer> left = Collections.synchronizedList(new ArrayList<>());
        GlobalTimer.TTimerRunnable r = new GlobalTimer.TTimerRunnable() {
            public void run() { runs.incrementAndGet(); }
            public void onLeftTimeChanged(GlobalTimer.TDelayTask t) { left.add(t.leftSecs.get()); }
        };
        // The second delayRun with the same key "k" is ignored. With 2 seconds, the task reports 1
        // second left once and then runs once. The extra 1200 ms of waiting checks that it does
        // not run again.
        GlobalTimer.getInstance().delayRun("k", 2, r);
        GlobalTimer.getInstance().delayRun("k", 2, r);
        waitFor(() -> runs.get() == 1);
        assertEquals(List.of(1), left);
        Thread.sleep(1200);
        assertEquals(1, runs.get());
    }

    @Test
    public void signVerify() {
        Map<String, String> p = new HashMap<>();
        p.put("appID", "1001");
        p.put("uid", "7");
        // An empty value is included in the map that gets signed.
        p.put("empty", "");
        String s = SignUtils.sign(p, "k");
        p.put("sign", s);
        // The map now also holds "sign" and verify still succeeds. A different key, a changed uid
        // or an empty map each fail.
        assertTrue(SignUtils.verify(s, "k", p));
        assertFalse(SignUtils.verify(s, "k2", p));
        p.put("uid", "8");
        assertFalse(SignUtils.verify(s, "k", p));
        assertFalse(SignUtils.verify(s, "k", new HashMap<>()));
    }

    @Test
    public void confirmDialog() {
        ActivityController<Activity> ac = Robolectric.buildActivity(Activity.class).setup();
        Activity a = ac.get();
        List<String> got = new ArrayList<>();
        ConfirmDialog c = new ConfirmDialog(a, "Sure?");
        c.setListener(new ConfirmDialog.IConfirmListener() {
            public void onCancel() { got.add("cancel"); }
            public void onConfirm() { got.add("ok"); }
        });
        c.show();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Sure?", ((TextView) d.findViewById(id(a, "ug_confirm_content"))).getText().toString());
        // While one ConfirmDialog is showing, showing another creates no new dialog, so the latest
        // dialog is still d.
        new ConfirmDialog(a, "other").show();
        assertSame(d, ShadowDialog.getLatestDialog());
        d.findViewById(id(a, "ug_confirm_ok")).performClick();
        // The ok button dismisses the dialog after calling onConfirm.
        assertFalse(d.isShowing());
        c.show();
        ShadowDialog.getLatestDialog().findViewById(id(a, "ug_confirm_cancel")).performClick();
        assertEquals(List.of("ok", "cancel"), got);
        // a dialog left up when its activity is destroyed does not block the next activity's
        c.show();
        ac.destroy();
        new ConfirmDialog(Robolectric.buildActivity(Activity.class).setup().get(), "next").show();
        // After the first activity is destroyed, the dialog shown on a new activity is a new
        // instance.
        assertNotSame(d, ShadowDialog.getLatestDialog());
    }

    @Test
    public void protocolLinksOpenProtocolPage() {
        // The protocol URLs are set in the console before init, so the dialog shown after init
        // links to them.
        server.setConsole("privacyProtocolUrl", "https://ug.test/privacy");
        server.setConsole("userProtocolUrl", "https://ug.test/user");
        startGameAndInit();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        String[][] links = {{"ug_protocol_privacy", "Privacy Policy", "https://ug.test/privacy"}, {"ug_protocol_user", "User Agreement", "https://ug.test/user"}};
        for (String[] k : links) {
            d.findViewById(id(activity, k[0])).performClick();
            // Each link starts ProtocolActivity. Its title extra and title view hold the link
            // text, and its WebView loads that link's URL.
            ProtocolActivity p = next(ProtocolActivity.class);
            assertEquals(k[1], p.getIntent().getStringExtra("title"));
            assertEquals(k[1], ((TextView) p.findViewById(id(p, "ug_protocol_title"))).getText().toString());
            assertEquals(k[2], Shadows.shadowOf((WebView) p.findViewById(id(p, "ug_protocol_content"))).getLastLoadedUrl());
        }
    }

    /**
     * Looks up a view ID by name at runtime. getIdentifier returns 0 when no resource has that
     * name.
     */
    private static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }
}
