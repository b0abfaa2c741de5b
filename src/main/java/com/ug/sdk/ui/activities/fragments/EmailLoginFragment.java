/*
 * Email and password sign-in screen. It checks that both fields are filled, calls UserApi.login
 * with the device ID, and on success stores the credentials and reports the login both to the host
 * callback and to SDKManager. The register, password-recovery and social links only forward to the
 * host callback, and the social link is hidden when GlobalConfig reports social login closed.
 * onResume refills both fields from EmailAccountStore, so the last saved credentials reappear
 * whenever the screen resumes. The two EditText fields are assigned in onCreateView and read later
 * by onResume and doLogin, so those depend on the view having been created first.
 */
package com.ug.sdk.ui.activities.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ug.sdk.api.ApiRequest;
import com.ug.sdk.api.IApiListener;
import com.ug.sdk.api.impl.UserApi;
import com.ug.sdk.app.GlobalConfig;
import com.ug.sdk.common.constants.Constants;
import com.ug.sdk.common.log.Log;
import com.ug.sdk.common.utils.DeviceUtils;
import com.ug.sdk.common.utils.ResourceUtils;
import com.ug.sdk.data.UGEmailAccount;
import com.ug.sdk.data.UGUser;
import com.ug.sdk.service.SDKManager;
import com.ug.sdk.store.EmailAccountStore;
import com.ug.sdk.ui.base.BaseFragment;
import com.ug.sdk.ui.utils.UGActivityHelper;

public class EmailLoginFragment extends BaseFragment {
    public interface IEmailLoginFlowCallback {
        void onEmailLoginGotoRegister();

        void onEmailLoginGotoSocial();

        void onEmailLoginGotoFindPassword();

        void onEmailLoginSuccess();
    }

    /**
     * Kept as fields rather than locals because onResume and the login result handlers read them
     * after onCreateView has returned.
     */
    private EditText txtEmail;
    private EditText txtPassword;

    private IEmailLoginFlowCallback flowCallback;

    public EmailLoginFragment() {
    }

    public void setFlowCallback(IEmailLoginFlowCallback callback) {
        this.flowCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutID = ResourceUtils.getResourceID(activity, "R.layout.ug_layout_email_login");

        View rootView = inflater.inflate(layoutID, container, false);

        txtEmail = (EditText) ResourceUtils.getViewByParent(rootView, "R.id.ug_email_login_username");

        txtPassword = (EditText) ResourceUtils.getViewByParent(rootView, "R.id.ug_email_login_password");
        txtPassword.setTypeface(Typeface.DEFAULT);
        
        TextView createView = (TextView) ResourceUtils.getViewByParent(rootView, "R.id.ug_email_create");
        createView.setClickable(true);
        
        TextView forgetView = (TextView) ResourceUtils.getViewByParent(rootView, "R.id.ug_email_forget");
        forgetView.setClickable(true);
        
        TextView socialView = (TextView) ResourceUtils.getViewByParent(rootView, "R.id.ug_email_goto_social");
        socialView.setClickable(true);

        // Only the social link depends on configuration here; the create and forget links are
        // always shown.
        if (!GlobalConfig.getInstance().isSocailLoginOpen()) {
            socialView.setVisibility(View.GONE);
        }

        Button btnLogin = (Button) ResourceUtils.getViewByParent(rootView, "R.id.ug_email_btn_login");

        // Each navigation link does nothing when no flow callback has been set.
        socialView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flowCallback != null) {
                    flowCallback.onEmailLoginGotoSocial();
                }
            }
        });

        createView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flowCallback != null) {
                    flowCallback.onEmailLoginGotoRegister();
                }
            }
        });

        forgetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flowCallback != null) {
                    flowCallback.onEmailLoginGotoFindPassword();
                }
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result from checkEmpty ends the click, so the email is checked before the
                // password and at most one tip appears per tap.
                if (UGActivityHelper.checkEmpty(activity, txtEmail, "R.string.ug_email_not_empty")) {
                    return;
                }

                if (UGActivityHelper.checkEmpty(activity, txtPassword, "R.string.ug_password_not_empty")) {
                    return;
                }

                doLogin();
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        // Runs before super.onResume; when no account is stored, the fields keep whatever text
        // they already hold.
        UGEmailAccount account = EmailAccountStore.getInstance().getEmailAccount();
        if (account != null) {
            txtEmail.setText(account.getEmail());
            txtPassword.setText(account.getPassword());
        }
        super.onResume();
    }

    private void doLogin() {
        // The loading indicator is hidden again in both result branches below, always on the UI
        // thread.
        showLoading();

        // The email and password sent are the field texts at the moment of the tap.
        UserApi.login(txtEmail.getText().toString(), txtPassword.getText().toString(),
                DeviceUtils.getDeviceID(activity), new IApiListener<UGUser>() {
                    @Override
                    public void onSuccess(final UGUser data) {
                        // Result handling is posted with runOnUiThread because it touches views
                        // and shows tips.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();

                                // Order on success: host callback first, then the credentials are
                                // saved, then SDKManager is told of an Email login with the
                                // returned user.
                                if (flowCallback != null) {
                                    flowCallback.onEmailLoginSuccess();
                                }

                                // The saved values are read from the fields now, not taken from
                                // the request, so edits made while the request was pending are
                                // what gets stored.
                                EmailAccountStore.getInstance().saveEmailAccount(
                                        new UGEmailAccount(txtEmail.getText().toString(), txtPassword.getText().toString())
                                );

                                SDKManager.getInstance().onLoginSuccess(Constants.LoginType.Email, data);
                            }
                        });
                    }

                    @Override
                    public void onFailed(final int code, final String msg) {
                        Log.e("UGSDK", "doLogin failed. code:" + code + ";msg:" + msg);

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();

                                // For R_CODE_FAIL the message text from the API is shown as the
                                // tip; any other code shows the generic login-failed string
                                // instead.
                                if (code == ApiRequest.R_CODE_FAIL) {
                                    ResourceUtils.showTip(activity, msg);
                                } else {
                                    ResourceUtils.showTip(activity, "R.string.ug_login_failed");
                                }
                            }
                        });
                    }
                }
        );
    }
}
