/*
 * Drives the account flows end to end through GameSDK's static calls: Google, Facebook and Play
 * Games login, login closed in the console, login during init, visitor upgrade, and logout. Each
 * test checks the Lua callbacks recorded by Cocos2dxLuaJavaBridge, the accounts the test server
 * holds, and the user stored by UserStore.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.PlayGames;
import com.ug.sdk.common.utils.ResourceUtils;
import com.ug.sdk.service.login.google.GooglePlayGameServiceLogin;
import com.ug.sdk.store.UserStore;
import com.ug.sdk.ui.activities.LoginActivity;
import com.ug.sdk.ui.activities.VisitorUpgradeActivity;

import org.cocos2dx.javascript.service.GameSDK;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;


public class AccountLoginTest extends GameHost {

    /**
     * Clears the signed-in Play Games player and the Facebook token so that no login state carries
     * over to the next test.
     */
    @After
    public void signOut() throws Exception {
        PlayGames.setSignedInPlayer(null, null);
        AccessToken.setCurrentAccessToken(null);
    }

    /**
     * Clears the recorded Lua calls and starts the game only if no activity exists yet. It then
     * calls Login and returns the LoginActivity that was started.
     */
    private LoginActivity login() {
        Cocos2dxLuaJavaBridge.clear();
        if (activity == null) {
            startGameAndInit();
        }
        GameSDK.Login();
        return next(LoginActivity.class);
    }

    /**
     * Resolves a tip by its string resource name, for comparison with the shown tip.
     */
    private String tip(String name) {
        return ResourceUtils.getString(activity, "R.string." + name);
    }

    /**
     * Sends a marker through evalString and waits for it to reach Lua before counting the recorded
     * calls to the named function.
     */
    private int luaCount(String function) {
        GameSDK.evalString("mark", "");
        waitLua("mark");
        return (int) Cocos2dxLuaJavaBridge.calls().stream().filter(c -> c[0].equals(function)).count();
    }

    /** Google: a failed sign-in fails the login; a signed-in answer logs in as type 3. */
    @Test
    public void googleLogin() throws Exception {
        LoginActivity a = login();
        click(a, "ug_btn_google");
        ShadowActivity s = shadowOf(a);
        // A canceled result carrying a failed sign-in fails the login with code 1 and finishes the
        // activity.
        s.receiveResult(s.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED,
                GoogleSignIn.failedResult(GoogleSignIn.SIGN_IN_FAILED));
        assertEquals(1, lua("G_onLoginFailed").getInt("code"));
        assertTrue(a.isFinishing());

        a = login();
        click(a, "ug_btn_google");
        s = shadowOf(a);
        s.receiveResult(s.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                GoogleSignIn.signedInResult("g1", "Gina", "g@x.com", "idtok"));
        JSONObject u = lua("G_onLoginSuccess");
        assertEquals(3, u.getInt("accountType"));
        // The server account's platform key joins the account type and the platform ID, for
        // example "3:g1".
        assertEquals("3:g1", server.account(u.getString("uid")).platformKey);
        assertEquals(u.getString("uid"), UserStore.getInstance().getLoginedUser().getUid());
        assertTrue(a.isFinishing());
    }

    /** Facebook: the tip while the app is missing; cancel fails the login; signed in logs in as type 4. */
    @Test
    public void facebookLogin() throws Exception {
        LoginActivity a = login();
        click(a, "ug_btn_fb");
        // Until com.facebook.katana is installed, the click only shows the not-installed tip.
        assertEquals(tip("ug_facebook_not_installed"), lastTip());
        PackageInfo fb = new PackageInfo();
        fb.packageName = "com.facebook.katana";
        shadowOf(a.getPackageManager()).installPackage(fb);
        click(a, "ug_btn_fb");
        LoginManager.answerCancelled();
        assertEquals(1, lua("G_onLoginFailed").getInt("code"));

        a = login();
        click(a, "ug_btn_fb");
        LoginManager.answerSignedIn("f1", "fbtok");
        JSONObject u = lua("G_onLoginSuccess");
        assertEquals(4, u.getInt("accountType"));
        assertEquals("4:f1", server.account(u.getString("uid")).platformKey);
    }

    /** Play Games signed in at init: Login() gives that account with no screen; after Logout() the screen. */
    @Test
    public void playGamesLogin() throws Exception {
        // The player is set before init so that init finds the signed-in player. The wait below
        // holds until that login user is known.
        PlayGames.setSignedInPlayer("p1", "Pat");
        startGameAndInit();
        waitFor(() -> GooglePlayGameServiceLogin.getInstance().getLoginUser() != null);
        GameSDK.Login();
        JSONObject u = lua("G_onLoginSuccess");
        assertEquals(3, u.getInt("accountType"));
        assertEquals("3:p1", server.account(u.getString("uid")).platformKey);
        // No activity was started: the account from init is used directly.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        GameSDK.Logout();
        // After Logout, Login shows LoginActivity again, because login() expects one.
        login();
    }

    /** Login closed in the console, asked for during init: the tip and G_onLoginFailed. */
    @Test
    public void loginClosed() throws Exception {
        server.setConsole("loginState", "0");
        // Login is called while the server lock is held, so it arrives while init is still
        // running.
        synchronized (server) {
            startGame();
            GameSDK.Login();
        }
        assertEquals(1, lua("G_onLoginFailed").getInt("code"));
        assertTrue(ShadowToast.showedToast(tip("ug_login_closed")));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Login() while init still runs: the login screen comes once init succeeded. */
    @Test
    public void loginDuringInit() {
        synchronized (server) {
            startGame();
            GameSDK.Login();
            assertFalse(GameSDK.getSDKInitSuc());
        }
        // Waits until init has started an activity. The next line expects init to have succeeded
        // by then.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertTrue(GameSDK.getSDKInitSuc());
        next(LoginActivity.class);
    }

    /** A visitor upgrades to an email account; an email account gets the tip instead. */
    @Test
    public void upgrade() throws Exception {
        click(login(), "ug_btn_visitor");
        String uid = lua("G_onLoginSuccess").getString("uid");
        GameSDK.Upgrade();
        VisitorUpgradeActivity v = next(VisitorUpgradeActivity.class);
        set(v, "ug_email_signup_username", "v@x.com");
        set(v, "ug_email_signup_password", "pw123");
        set(v, "ug_email_signup_password2", "pw123");
        click(v, "ug_email_btn_signup");
        // The code field exists only after the signup request has been answered.
        waitFor(() -> ResourceUtils.getView(v, "R.id.ug_email_code") != null);
        set(v, "ug_email_code", "x");
        click(v, "ug_email_btn_verify");
        // A wrong code gives the "wrong code" tip and leaves the screen open.
        waitFor(() -> "wrong code".equals(lastTip()));
        set(v, "ug_email_code", server.lastCode("v@x.com"));
        click(v, "ug_email_btn_verify");
        JSONObject u = lua("G_onUpgradeSuccess");
        // The upgrade keeps the visitor's uid and changes the account type to 2, the email type.
        assertEquals(uid, u.getString("uid"));
        assertEquals(2, u.getInt("accountType"));
        assertEquals(uid, server.accountByEmail("v@x.com").uid);
        assertTrue(v.isFinishing());

        GameSDK.Upgrade();
        // Upgrading an account that is already an email account only shows the failure tip and
        // opens no screen.
        assertEquals(tip("ug_upgrade_failed"), lastTip());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Logout() tells Lua and forgets the stored user; a second Logout() does nothing. */
    @Test
    public void logout() throws Exception {
        click(login(), "ug_btn_visitor");
        lua("G_onLoginSuccess");
        GameSDK.Logout();
        // G_onLogout is called with an empty string.
        assertEquals("", waitLua("G_onLogout"));
        assertNull(UserStore.getInstance().getLoginedUser());
        GameSDK.Logout();
        // The second Logout sends no further G_onLogout, so the count stays at 1.
        assertEquals(1, luaCount("G_onLogout"));
    }
}
