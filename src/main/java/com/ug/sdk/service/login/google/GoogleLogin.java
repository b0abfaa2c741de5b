/*
 * Implements Google sign-in for the login manager. It builds a sign-in client that requests an ID
 * token for the configured web client id, launches the sign-in intent and receives the result
 * through an activity listener that watches request code RC_SIGN_IN. The signed-in account is
 * verified with UserApi.platformLogin, and the outcome is reported to UGLoginManager under the
 * Google type. A successful verification stores the google_account_exists flag, which
 * GooglePlayGameServiceLogin reads to skip its own login. When verification fails, the code signs
 * out of Google before reporting.
 */
package com.ug.sdk.service.login.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.ug.sdk.api.ApiRequest;
import com.ug.sdk.api.IApiListener;
import com.ug.sdk.api.impl.UserApi;
import com.ug.sdk.app.ApplicationHolder;
import com.ug.sdk.app.GlobalConfig;
import com.ug.sdk.common.constants.Constants;
import com.ug.sdk.common.log.Log;
import com.ug.sdk.common.utils.DeviceUtils;
import com.ug.sdk.common.utils.ResourceUtils;
import com.ug.sdk.common.utils.StoreUtils;
import com.ug.sdk.data.UGUser;
import com.ug.sdk.service.login.ILoginComponent;
import com.ug.sdk.service.login.UGLoginManager;
import com.ug.sdk.ui.base.BaseFragmentActivity;
import com.ug.sdk.ui.base.DefaultActivityListener;
import com.ug.sdk.ui.base.IActivityListener;
import com.ug.sdk.ui.utils.UGActivityHelper;

import java.lang.ref.WeakReference;

public class GoogleLogin implements ILoginComponent {

    /**
     * Request code that ties the started sign-in activity to its result in activityListener; other
     * codes are ignored.
     */
    private static final int RC_SIGN_IN = 9001;

    /**
     * Set only after a client is built; it stays false when the web client id is missing or
     * building throws.
     */
    private volatile boolean inited = false;

    private WeakReference<BaseFragmentActivity> activityRef;

    /**
     * Null until init succeeds; both login and logout use it.
     */
    private GoogleSignInClient mGoogleSignInClient;

    /**
     * Added to the activity's listeners on each login; only RC_SIGN_IN results are handled, and
     * their Intent is passed to handleLoginResult.
     */
    private IActivityListener activityListener = new DefaultActivityListener() {

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            Log.d("UGSDK", "onActivityResult called in google login plugin." + "requestCode:" + requestCode);

            if (requestCode == RC_SIGN_IN) {
                handleLoginResult(data);
            }

        }
    };

    @Override
    public void init(Context context) {
        try {
            if (inited) {
                Log.w("UGSDK", "GoogleLogin init already. just ignore.");
                return;
            }


            // Without a web client id no ID token can be requested, so init returns with inited
            // still false and reports nothing; login then reports the failure.
            String webClientId = GlobalConfig.getInstance().getGoogleWebClientID();
            if (TextUtils.isEmpty(webClientId)) {
                Log.e("UGSDK", "GoogleLogin init failed. google web client id is not set in manager console.");
                return;
            }

            Log.d("UGSDK", "begin to call google login component. curr web client id:" + webClientId);

            // DEFAULT_SIGN_IN together with requestIdToken makes the account carry an ID token,
            // which verify sends to the server.
            GoogleSignInOptions gso = new GoogleSignInOptions
                    .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(webClientId)
                    .build();

            mGoogleSignInClient = GoogleSignIn.getClient(context, gso);

            inited = true;
        } catch (Exception e) {
            Log.e("UGSDK", "GoogleLogin init failed with exception.", e);
            inited = false;
            e.printStackTrace();
        }

    }

    @Override
    public void login(BaseFragmentActivity activity) {
        try {
            Log.d("UGSDK", "GoogleLogin login called.");

            // Init is retried here with the activity as context; if it fails again, the failure is
            // reported with code -1.
            if (!inited) {
                Log.d("UGSDK", "google not inited. just call init to retry");
                init(activity);
            }

            if (!inited) {
                Log.e("UGSDK", "google login init failed.");

                UGLoginManager.getInstance().onLoginFailed(
                        Constants.LoginType.Google,
                        -1,
                        "google login init failed."
                );
                return;
            }

            // The weak reference lets verify find the activity after sign-in without holding it.
            activityRef = new WeakReference<>(activity);
            activity.getListeners().addListener(activityListener);


            Intent intent = mGoogleSignInClient.getSignInIntent();
            // The result comes back through onActivityResult with RC_SIGN_IN, where
            // activityListener handles it.
            UGActivityHelper.startForActivity(activity, intent, RC_SIGN_IN);

        } catch (Exception e) {
            Log.e("UGSDK", "GoogleLogin login failed with exception.", e);
            e.printStackTrace();

            UGLoginManager.getInstance().onLoginFailed(
                    Constants.LoginType.Google,
                    -1,
                    "google login failed with exception:" + e.getMessage()
            );
        }
    }

    @Override
    public void logout(Activity activity) {
        try {
            // Sign-out is asynchronous; the completion listener only logs and is scoped to the
            // activity's lifecycle. Exceptions, such as a null client before init, are only
            // logged.
            mGoogleSignInClient.signOut()
                    .addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            Log.d("UGSDK", "google logout complete.");
                        }
                    });
        } catch (Exception e) {
            Log.e("UGSDK", "GoogleLogin logout failed with exception.", e);
            e.printStackTrace();

        }

    }

    private void handleLoginResult(Intent data) {
        try {
            // getResult(ApiException.class) throws ApiException for a failed or canceled sign-in,
            // which is reported with code -1; the status code goes only to the log.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

            GoogleSignInAccount account = task.getResult(ApiException.class);

            Log.d("UGSDK", "google login result. open id: " + account.getId()
                    + "; account:" + account.getAccount()
                    + ";" + account.getDisplayName());

            verify(account);
        } catch (ApiException e) {
            Log.e("UGSDK", "signInResult:failed code=" + e.getStatusCode(), e);
            UGLoginManager.getInstance().onLoginFailed(
                    Constants.LoginType.Google,
                    -1,
                    "google login handle login result failed with exception:" + e.getMessage()
            );
        }
    }

    /**
     * A missing or finishing activity drops the result without reporting to the manager.
     */
    private void verify(GoogleSignInAccount account) {
        BaseFragmentActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            Log.e("UGSDK", "GoogleLogin verify failed. activity is null");
            return;
        }

        activity.showLoading();

        Log.d("UGSDK", "begin to call verify in google login component");

        // Sends the Google account id, display name and ID token, together with the device id.
        UserApi.platformLogin(
                Constants.LoginType.Google,
                account.getId(),
                account.getDisplayName(),
                account.getIdToken(),
                DeviceUtils.getDeviceID(activity),
                new IApiListener<UGUser>() {
                    @Override
                    public void onSuccess(final UGUser data) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.hideLoading();
                                // The stored flag makes GooglePlayGameServiceLogin skip its init
                                // and its login check from then on.
                                StoreUtils.putBoolean(ApplicationHolder.getCurrApplication(), "google_account_exists", true);
                                UGLoginManager.getInstance().onLoginSuccess(
                                        Constants.LoginType.Google,
                                        data
                                );
                            }
                        });


                    }

                    @Override
                    public void onFailed(final int code, final String msg) {

                        Log.e("UGSDK", "google login failed. code:" + code + "; msg:" + msg);

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.hideLoading();

                                // R_CODE_FAIL shows the server message; any other code shows the
                                // generic tip.
                                if (code == ApiRequest.R_CODE_FAIL) {
                                    ResourceUtils.showTip(activity, msg);
                                } else {
                                    ResourceUtils.showTip(activity, "R.string.ug_login_failed");
                                }

                                // may be it's not a login cancel error
                                // so just do a logout
                                Log.w("UGSDK", "google login failed. begin try to logout from google for next login.");
                                // Signing out means the next sign-in does not start with the
                                // account that just failed server verification.
                                logout(activity);

                                // Reported after sign-out has been started; the manager always
                                // receives UGErrorCode.FAIL with the server message.
                                UGLoginManager.getInstance().onLoginFailed(
                                        Constants.LoginType.Google,
                                        Constants.UGErrorCode.FAIL,
                                        msg
                                );
                            }
                        });


                    }
                }
        );
    }
}
