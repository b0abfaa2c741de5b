/*
 * Drives the game's account flows end to end against the server stub that GameHost starts: startup
 * with splash, protocol and update dialogs, init retries, visitor and email login, registration,
 * password reset and auto login. The helpers build on each other. login() calls GameSDK.Login and
 * takes the LoginActivity it started. register() walks that panel to the signup form and through
 * the emailed code. emailScreen() registers, logs out and returns to the email form. Results are
 * read from the Lua bridge's recorded calls, which tests clear before the step they check.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;


import com.adjust.sdk.Adjust;
import com.appsflyer.AppsFlyerLib;
import com.tencent.bugly.library.Bugly;
import com.tencent.bugly.proguard.lh;
import com.ug.sdk.app.GlobalConfig;
import com.ug.sdk.common.utils.StoreUtils;
import com.ug.sdk.data.UGUser;
import com.ug.sdk.store.UserStore;
import com.ug.sdk.ui.activities.LoginActivity;
import com.ug.sdk.ui.activities.RegisterActivity;
import com.ug.sdk.ui.activities.ResetPasswordActivity;
import com.ug.sdk.ui.widgets.AutoLoginDialog;
import com.ug.sdk.ui.widgets.UpdateDialog;

import org.cocos2dx.javascript.service.GameSDK;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class AccountStartTest extends GameHost {

    /**
     * Waits until at least n dialogs have been shown and returns the n-th, counting from 1 in the
     * order shown. A dismissed dialog stays in ShadowDialog's list, so n counts every dialog shown
     * in the test so far.
     */
    static Dialog dialog(int n) {
        waitFor(() -> ShadowDialog.getShownDialogs().size() >= n);
        return ShadowDialog.getShownDialogs().get(n - 1);
    }

    /**
     * Counts the dialogs already shown before calling Login, so the dialog returned is the one
     * this call opened: with 2 shown, it waits for the 3rd.
     */
    static Dialog loginDialog() {
        int n = ShadowDialog.getShownDialogs().size();
        GameSDK.Login();
        return dialog(n + 1);
    }

    LoginActivity login() {
        GameSDK.Login();
        // Login only asks for the activity to start; idling the looper once lets that request be
        // posted before next() reads it, and next() fails if another activity was started.
        waitFor(() -> true);
        return next(LoginActivity.class);
    }

    /**
     * Registers an email account through the UI and returns the JSON that G_onLoginSuccess
     * received.
     */
    JSONObject register(String e, String p, String p2) throws Exception {
        LoginActivity l = login();
        click(l, "ug_tv_goto_email");
        click(l, "ug_email_create");
        RegisterActivity r = next(RegisterActivity.class);
        set(r, "ug_email_signup_username", e);
        set(r, "ug_email_signup_password", p);
        set(r, "ug_email_signup_password2", p2);
        click(r, "ug_email_btn_signup");
        // When the two passwords differ, the first signup must be refused locally with a tip; the
        // second field is then corrected and signup repeated, so callers can cover the mismatch
        // path too.
        if (!p.equals(p2)) {
            assertEquals("The two passwords do not match.", lastTip());
            set(r, "ug_email_signup_password2", p);
            click(r, "ug_email_btn_signup");
        }
        // The code field appears only once the server has accepted the signup; the code entered is
        // the one the stub recorded for that email.
        waitFor(() -> v(r, "ug_email_code") != null);
        set(r, "ug_email_code", server.lastCode(e));
        click(r, "ug_email_btn_verify");
        return lua("G_onLoginSuccess");
    }

    /**
     * Leaves an account for e with password p registered and logged out, and returns the login
     * panel switched to its email form.
     */
    LoginActivity emailScreen(String e, String p) throws Exception {
        startGameAndInit();
        register(e, p, p);
        GameSDK.Logout();
        waitLua("G_onLogout");
        // Clearing after G_onLogout means later lua() calls only find calls made after this point.
        Cocos2dxLuaJavaBridge.clear();
        LoginActivity l = login();
        click(l, "ug_tv_goto_email");
        return l;
    }

    // first run: startup provider, splash, protocol asked once, update offered (forced: no cancel)
    @Test
    public void startShowsSplashProtocolOnceAndUpdate() {
        // With the server's version code set to 2, init offers the update dialog checked below;
        // without forceUpdate it keeps its cancel button.
        server.setConsole("version.versionCode", "2");
        startGame();
        assertSame(RuntimeEnvironment.getApplication(), lh.a_2.gE().getContext());
        ViewGroup content = activity.findViewById(android.R.id.content);
        View splash = null;
        // The splash is taken as an ImageView child of the content view; if there are several, the
        // last one wins.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ImageView) {
                splash = content.getChildAt(i);
            }
        }
        assertEquals(View.VISIBLE, splash.getVisibility());
        // The splash is hidden only after init has succeeded, and it must then be GONE.
        waitFor(GameSDK::getSDKInitSuc);
        GameSDK.hideSplash();
        assertEquals(View.GONE, splash.getVisibility());
        // The protocol dialog comes first; only after it is accepted does the update dialog appear
        // as the second.
        Dialog d = dialog(1);
        click(d, "ug_protocol_ok");
        assertFalse(d.isShowing());
        d = dialog(2);
        assertEquals(View.VISIBLE, v(d, "ug_update_cancel").getVisibility());
        click(d, "ug_update_cancel");
        assertFalse(d.isShowing());
        server.setConsole("version.forceUpdate", "1");
        // With forceUpdate set, a second start shows the update dialog again as the third, without
        // cancel, and the protocol is not asked again: three dialogs in all.
        startGameAndInit();
        d = dialog(3);
        assertNotNull(v(d, "ug_update_ok"));
        assertEquals(View.GONE, v(d, "ug_update_cancel").getVisibility());
        assertEquals(3, ShadowDialog.getShownDialogs().size());
        // Builds an update dialog with a null second argument and dismisses it unshown; the test
        // passes only if that does not throw.
        new UpdateDialog(activity, null).dismiss();
    }

    // a returning player whose first init is refused: Login() retries init, then auto login shows
    @Test
    public void refusedInitIsRetriedByLogin() throws Exception {
        // Removing loginState makes the server refuse the first init; a saved user is stored so
        // that a later successful init goes to auto login.
        server.setConsole("loginState", null);
        Bugly.reset();
        UGUser u = new UGUser();
        u.setUid("1");
        u.setToken("t");
        UserStore.getInstance().saveLoginedUser(u);
        startGame();
        // Waits until init has put the initSDK3 key into Bugly's user data; the test uses it to
        // know that the refused attempt is over.
        waitFor(() -> Bugly.userData().containsKey("initSDK3"));
        assertFalse(GameSDK.getSDKInitSuc());
        GameSDK.Login();
        // Login while init has not succeeded retries init, and the refusal reaches Lua as
        // G_onLoginFailed carrying the server's message.
        assertTrue(lua("G_onLoginFailed").getString("msg").contains("missing loginState"));
        server.setConsole("loginState", "1");
        GameSDK.Login();
        waitFor(GameSDK::getSDKInitSuc);
        assertTrue(dialog(1) instanceof AutoLoginDialog);
    }

    // an init that throws before its request (no server url) is retried by Login(), which fails
    @Test
    public void throwingInitIsRetriedByLogin() throws Exception {
        // Saves the configured server url and then removes it, so init throws before sending its
        // request; the url is put back before the second Login.
        String url = GlobalConfig.getInstance().getLocalConfig("ug.server.url");
        GlobalConfig.getInstance().getLocalConfigs().put("ug.server.url", (String) null);
        Bugly.reset();
        startGame();
        waitFor(() -> Bugly.userData().containsKey("initSDK3"));
        GameSDK.Login();
        assertTrue(lua("G_onLoginFailed").getString("msg").contains("exception"));
        GlobalConfig.getInstance().getLocalConfigs().put("ug.server.url", url);
        GameSDK.Login();
        // the queued login opens the panel on the UI thread just after init succeeds
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        next(LoginActivity.class);
    }

    @Test
    public void visitorLogin() throws Exception {
        // With socialLoginTypes set to "1,4", the panel hides the Google button and shows the
        // Facebook and email entries.
        server.setConsole("socialLoginTypes", "1,4");
        startGameAndInit();
        LoginActivity l = login();
        assertEquals(View.GONE, v(l, "ug_btn_google").getVisibility());
        assertEquals(View.VISIBLE, v(l, "ug_btn_fb").getVisibility());
        assertEquals(View.VISIBLE, v(l, "ug_tv_goto_email").getVisibility());
        click(l, "ug_btn_visitor");
        JSONObject j = lua("G_onLoginSuccess");
        // A visitor login reports accountType 1, and its token must match the one the stub holds
        // for that uid.
        assertEquals(1, j.getInt("accountType"));
        assertEquals(server.account(j.getString("uid")).token, j.getString("token"));
    }

    @Test
    public void emailLogin() throws Exception {
        LoginActivity l = emailScreen("a@b.c", "pw1");
        assertEquals("a@b.c", text(l, "ug_email_login_username"));
        // the device keeps the email, never the password
        assertEquals("", text(l, "ug_email_login_password"));
        assertFalse(StoreUtils.getString(l, "ug_email_account").contains("pw1"));
        set(l, "ug_email_login_password", "bad");
        click(l, "ug_email_btn_login");
        waitFor(() -> "wrong password".equals(lastTip()));
        set(l, "ug_email_login_username", "");
        click(l, "ug_email_btn_login");
        assertEquals("Please enter your email.", lastTip());
        assertTrue(Cocos2dxLuaJavaBridge.calls().isEmpty());
        assertFalse(l.isFinishing());
        set(l, "ug_email_login_username", "a@b.c");
        set(l, "ug_email_login_password", "pw1");
        click(l, "ug_email_btn_login");
        JSONObject j = lua("G_onLoginSuccess");
        // An email login reports accountType 2.
        assertEquals(2, j.getInt("accountType"));
        assertEquals(server.accountByEmail("a@b.c").uid, j.getString("uid"));
    }

    @Test
    public void registerReportsNewAccount() throws Exception {
        // Both tracking fakes keep their events across tests, so they are emptied first; "pw" and
        // "px" take register() through the mismatch tip before it signs up with "pw".
        Adjust.trackedEvents.clear();
        AppsFlyerLib.loggedEvents.clear();
        startGameAndInit();
        JSONObject j = register("n@b.c", "pw", "px");
        assertEquals(2, j.getInt("accountType"));
        assertEquals(server.accountByEmail("n@b.c").uid, j.getString("uid"));
        // Adjust must receive the registration token, and AppsFlyer the complete-registration
        // event with Email as its method.
        assertTrue(Adjust.trackedEvents.toString().contains("atkrbn"));
        assertTrue(AppsFlyerLib.loggedEvents.toString().contains("af_complete_registration {af_registration_method=Email}"));
    }

    @Test
    public void resetPassword() throws Exception {
        LoginActivity l = emailScreen("r@b.c", "old");
        // The reset flow asks for the email, then the code the stub recorded, then the new
        // password twice.
        click(l, "ug_email_forget");
        ResetPasswordActivity r = next(ResetPasswordActivity.class);
        set(r, "ug_find_email", "r@b.c");
        click(r, "ug_find_btn_ok");
        waitFor(() -> v(r, "ug_email_code") != null);
        set(r, "ug_email_code", server.lastCode("r@b.c"));
        click(r, "ug_email_btn_verify");
        set(r, "ug_reset_password", "new");
        set(r, "ug_reset_password2", "new");
        click(r, "ug_reset_btn_ok");
        waitFor(() -> "Your password was reset. Please log in.".equals(lastTip()));
        // On success the login panel is started again; only the password is set, so the email
        // field must already hold the stored email.
        l = next(LoginActivity.class);
        set(l, "ug_email_login_password", "new");
        click(l, "ug_email_btn_login");
        assertEquals(server.accountByEmail("r@b.c").uid, lua("G_onLoginSuccess").getString("uid"));
    }

    @Test
    public void autoLoginSwitchAndRefusedToken() throws Exception {
        startGameAndInit();
        // A visitor login saves the user, so the next Login shows AutoLoginDialog instead of the
        // panel.
        click(login(), "ug_btn_visitor");
        String uid = lua("G_onLoginSuccess").getString("uid");
        Cocos2dxLuaJavaBridge.clear();
        Dialog d = loginDialog();
        assertTrue(d instanceof AutoLoginDialog);
        // Advancing the paused main looper by two seconds lets the dialog's delay run out, after
        // which it logs in with the saved token and closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(uid, lua("G_onLoginSuccess").getString("uid"));
        assertFalse(d.isShowing());
        // Tapping switch during the delay opens the login panel instead.
        click(loginDialog(), "ug_login_switch");
        next(LoginActivity.class);
        // Changing the stub's token for that uid makes the saved token refused: the app shows a
        // tip, opens the panel, forgets the saved user and calls nothing in Lua.
        server.account(uid).token = "gone";
        Cocos2dxLuaJavaBridge.clear();
        loginDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> "Auto login failed. Please log in again.".equals(lastTip()));
        next(LoginActivity.class);
        assertNull(UserStore.getInstance().getLoginedUser());
        assertTrue(Cocos2dxLuaJavaBridge.calls().isEmpty());
        // with no saved user the dialog still closes after its delay
        d = new AutoLoginDialog(activity);
        d.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(d.isShowing());
    }
}
