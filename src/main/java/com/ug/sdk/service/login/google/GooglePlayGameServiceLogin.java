/*
 * Performs an optional Google Play Games login that is separate from UGLoginManager, and sends its
 * result to the single listener set with setListener. init initializes the Play Games SDK.
 * registerLoginResult checks authentication, fetches the current player and verifies the player's
 * id and name with the server. Both skip their work when the service is off in GlobalConfig or the
 * google_account_exists flag records an earlier normal Google login. isInLogin marks an attempt
 * from registerLoginResult until its outcome, and loginUser keeps the verified user until clear.
 * Each failure path clears isInLogin and calls onLoginFailed with no details.
 */
package com.ug.sdk.service.login.google;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.ug.sdk.api.IApiListener;
import com.ug.sdk.api.impl.UserApi;
import com.ug.sdk.app.ApplicationHolder;
import com.ug.sdk.app.GlobalConfig;
import com.ug.sdk.common.constants.Constants;
import com.ug.sdk.common.log.Log;
import com.ug.sdk.common.utils.DeviceUtils;
import com.ug.sdk.common.utils.StoreUtils;
import com.ug.sdk.data.UGUser;

import java.lang.ref.WeakReference;

public class GooglePlayGameServiceLogin {

    /**
     * Callback for the outcome; a failure carries no code or message.
     */
    public interface GooglePlayGameServiceLoginResultListener {
        void onLoginSuccess(UGUser user);
        void onLoginFailed();
    }

    private static GooglePlayGameServiceLogin instance;
    /**
     * Held weakly between registerLoginResult and verify.
     */
    private WeakReference<Activity> activityRef;
    private GooglePlayGameServiceLoginResultListener listener;

    /**
     * Both are written from Play Games task callbacks and API callbacks, and read by callers
     * through isInLoginProgress and getLoginUser.
     */
    private volatile boolean isInLogin = false;
    private volatile UGUser loginUser = null;

    public static GooglePlayGameServiceLogin getInstance() {
        if (instance == null) {
            instance = new GooglePlayGameServiceLogin();
        }

        return instance;
    }

    public void setListener(GooglePlayGameServiceLoginResultListener listener) {
        this.listener = listener;
    }

    /**
     * True from the start of registerLoginResult until a success or failure is reached; it stays
     * false when registration skips.
     */
    public boolean isInLoginProgress() {
        return isInLogin;
    }

    public UGUser getLoginUser() {
        return loginUser;
    }

    /**
     * Drops the listener and the cached user but leaves isInLogin as it is, so a running attempt
     * still finishes but reports to no one unless a new listener is set.
     */
    public void clear() {
        listener = null;
        loginUser = null;
    }

    /**
     * The flag is read through ApplicationHolder's application rather than the parameter;
     * exceptions from the SDK are only printed.
     */
    public void init(Application application) {
        try {
            // if it's a normal google login user
            // don't init
            if (StoreUtils.getBoolean(ApplicationHolder.getCurrApplication(),
                    "google_account_exists", false)) {
                return;
            }


            if (!GlobalConfig.getInstance().isGooglePlayGameServiceOpen()) {
                return;
            }

            Log.d("UGSDK", "begin to init google play game service sdk...");
            PlayGamesSdk.initialize(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the login check; an activity is required because the Play Games clients are created
     * from it.
     */
    public void registerLoginResult(Activity activity) {

        if (!GlobalConfig.getInstance().isGooglePlayGameServiceOpen()) {
            Log.d("UGSDK", "google play game service not open. ignore register login result");
            return;
        }

        // if it's a normal google login user
        // don't login again
        if (StoreUtils.getBoolean(ApplicationHolder.getCurrApplication(), "google_account_exists", false)) {
            Log.d("UGSDK", "google play game service ignored. user login with google normal before.");
            return;
        }

        // Set before the asynchronous check, so isInLoginProgress reports true at once.
        isInLogin = true;

        activityRef = new WeakReference<>(activity);

        PlayGames.getGamesSignInClient(activity).isAuthenticated().addOnCompleteListener(authTask -> {
            try {
                // A failed task and a completed task that reports not authenticated both lead to
                // the failure branch.
                boolean isAuthenticated =
                        (authTask.isSuccessful() && authTask.getResult().isAuthenticated());

                if (!isAuthenticated) {
                    Log.w("UGSDK", "google play game service login failed or canceled.");
                    isInLogin = false;

                    if (listener != null) {
                        listener.onLoginFailed();
                    }

                    return;
                }

                Log.d("UGSDK", "google play game service login successfully.");

                // Continue with Play Games Services
                PlayGames.getPlayersClient(activity).getCurrentPlayer()
                        .addOnCompleteListener(playerTask -> {
                            if (!playerTask.isSuccessful()) {
                                Log.e("UGSDK", "PlayGames.getPlayersClient.getCurrentPlayer is failed.");
                                isInLogin = false;

                                if (listener != null) {
                                    listener.onLoginFailed();
                                }
                                return;
                            }

                            final String playerID = playerTask.getResult().getPlayerId();
                            final String playerName = playerTask.getResult().getDisplayName();

                            Log.d("UGSDK", "google play game service login result. playerID:" + playerID
                                    + ";playerName:" + playerName);

                            // A missing Google web client id in GlobalConfig also ends the attempt
                            // as a failure before any server call.
                            if (TextUtils.isEmpty(GlobalConfig.getInstance().getGoogleWebClientID())) {
                                Log.e("UGSDK", "GooglePlayGameServiceLogin failed. google web client id is not set in manager console.");
                                isInLogin = false;

                                if (listener != null) {
                                    listener.onLoginFailed();
                                }

                                return;
                            }

                            verify(playerID, playerName);
                        });
            } catch (Exception e) {
                isInLogin = false;
                if (listener != null) {
                    listener.onLoginFailed();
                }

                Log.e("google play game service login failed with exception:", e.getMessage(), e);
            }
        });
    }

    /**
     * Reads the activity saved by registerLoginResult; a missing or finishing activity is reported
     * as a failure to the listener.
     */
    private void verify(String playerId, String playerName) {

        final Activity activity = activityRef.get();

        if (activity == null || activity.isFinishing()) {
            Log.e("UGSDK", "GooglePlayGameServiceLogin verify failed. activity is null");
            isInLogin = false;

            if (listener != null) {
                listener.onLoginFailed();
            }

            return;
        }

        Log.d("UGSDK", "begin to call verify in google play service login component");

        // Uses the Google login type with the player id and name, and a fixed marker string in the
        // token position.
        UserApi.platformLogin(
                Constants.LoginType.Google,
                playerId,
                playerName,
                "google_play_service_account",
                DeviceUtils.getDeviceID(activity),
                new IApiListener<UGUser>() {
                    @Override
                    public void onSuccess(final UGUser data) {
                        // isInLogin is cleared on the calling thread, while loginUser and the
                        // listener are updated on the UI thread.
                        isInLogin = false;

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                loginUser = data;

                                if (listener != null) {
                                    listener.onLoginSuccess(data);
                                }
                            }
                        });


                    }

                    @Override
                    public void onFailed(final int code, final String msg) {

                        Log.e("UGSDK", "GooglePlayGameServiceLogin failed. code:" + code + "; msg:" + msg);

                        // Failure details go only to the log; the listener gets onLoginFailed with
                        // no arguments.
                        isInLogin = false;

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.w("UGSDK", "GooglePlayGameServiceLogin failed." + msg);

                                if (listener != null) {
                                    listener.onLoginFailed();
                                }

                            }
                        });


                    }
                }
        );
    }
}
