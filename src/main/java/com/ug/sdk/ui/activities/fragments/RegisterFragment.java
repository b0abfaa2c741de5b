/*
 * Sign-up form that checks an email and two password fields, asks UserApi.sendEmailCodeForRegister
 * to mail a code to that email, and on success hands email and password to the host so a verify
 * step can follow. Title, button and back-link text can be changed through setTitle, setButtonText
 * and setBackText before or after the view exists. Each setter stores the text and also applies it
 * when the view is already built, and onCreateView applies any stored non-empty text. A back link
 * asks the host to return to email login.
 */
package com.ug.sdk.ui.activities.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ug.sdk.api.IApiListener;
import com.ug.sdk.api.impl.UserApi;
import com.ug.sdk.common.log.Log;
import com.ug.sdk.common.utils.ResourceUtils;
import com.ug.sdk.ui.base.BaseFragment;
import com.ug.sdk.ui.utils.UGActivityHelper;

public class RegisterFragment extends BaseFragment {
    public interface IRegisterFlowCallback {
        void onGotoEmailLogin();

        void onGotoEmailVerify(String email, String password);
    }

    private EditText txtName;
    private EditText txtPassword;
    private EditText txtPassword2;

    private IRegisterFlowCallback registerFlowCallback;

    /**
     * These stay null until a setter runs, in which case the layout's own texts remain.
     */
    private String title;
    private String buttonTxt;
    private String backTxt;

    private TextView titleView;
    private TextView backEmailView;
    private Button continueButton;

    public RegisterFragment() {
    }

    public void setFlowCallback(IRegisterFlowCallback callback) {
        this.registerFlowCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutID = ResourceUtils.getResourceID(activity, "R.layout.ug_layout_register");

        View rootView = inflater.inflate(layoutID, container, false);

        txtName = (EditText) ResourceUtils.getViewByParent(rootView, "R.id.ug_email_signup_username");
        txtPassword = (EditText) ResourceUtils.getViewByParent(rootView, "R.id.ug_email_signup_password");
        txtPassword.setTypeface(Typeface.DEFAULT);
        txtPassword2 = (EditText) ResourceUtils.getViewByParent(rootView, "R.id.ug_email_signup_password2");
        txtPassword2.setTypeface(Typeface.DEFAULT);
        titleView = (TextView) ResourceUtils.getViewByParent(rootView, "R.id.ug_email_reg_title");

        // Only non-empty stored text replaces the layout text here, whereas the setters apply even
        // an empty string to a view that already exists.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        backEmailView = (TextView) ResourceUtils.getViewByParent(rootView, "R.id.ug_email_goto_login");
        backEmailView.setClickable(true);

        if (!TextUtils.isEmpty(backTxt)) {
            backEmailView.setText(backTxt);
        }

        continueButton = (Button) ResourceUtils.getViewByParent(rootView, "R.id.ug_email_btn_signup");

        if (!TextUtils.isEmpty(buttonTxt)) {
            continueButton.setText(buttonTxt);
        }

        backEmailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (registerFlowCallback != null) {
                    registerFlowCallback.onGotoEmailLogin();
                }
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are checked in order (email, password, confirmation); the first empty
                // one stops the click with a single tip.
                if (UGActivityHelper.checkEmpty(activity, txtName, "R.string.ug_email_not_empty")) {
                    return;
                }

                if (UGActivityHelper.checkEmpty(activity, txtPassword, "R.string.ug_password_not_empty")) {
                    return;
                }

                if (UGActivityHelper.checkEmpty(activity, txtPassword2, "R.string.ug_password_not_empty")) {
                    return;
                }

                String password1 = txtPassword.getText().toString();
                String password2 = txtPassword2.getText().toString();

                // Exact, case-sensitive comparison: "Secret1" against "secret1" counts as a
                // mismatch, so no code is requested.
                if (!password1.equals(password2)) {
                    Toast.makeText(
                            activity,
                            ResourceUtils.getString(activity, "R.string.ug_password_not_match"),
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                doSendEmailCode();
            }
        });

        return rootView;
    }

    public void setTitle(String title) {
        this.title = title;
        // The view is null before onCreateView runs; the stored title is then applied during view
        // creation.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setButtonText(String text) {
        this.buttonTxt = text;
        if (continueButton != null) {
            continueButton.setText(text);
        }
    }

    public void setBackText(String text) {
        this.backTxt = text;
        if (backEmailView != null) {
            backEmailView.setText(text);
        }
    }

    private void doSendEmailCode() {
        showLoading();
        // Only the email goes into this request; the password stays local and is passed to the
        // host after success.
        UserApi.sendEmailCodeForRegister(txtName.getText().toString(), new IApiListener() {
            @Override
            public void onSuccess(Object data) {
                Log.d("UGSDK", "email code send success");

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        ResourceUtils.showTip(activity, "R.string.ug_email_sent");

                        if (registerFlowCallback != null) {
                            // Both values are read from the fields when the success arrives, not
                            // at the time of the tap.
                            registerFlowCallback.onGotoEmailVerify(txtName.getText().toString(),
                                    txtPassword.getText().toString());
                        }
                    }
                });
            }

            @Override
            public void onFailed(final int code, final String msg) {
                Log.d("UGSDK", "email code send failed. code:" + code + "; msg:" + msg);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // On failure the API message is shown as a short toast and the form stays
                        // open for another try.
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
