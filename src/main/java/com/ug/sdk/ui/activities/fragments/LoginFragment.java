/*
 * Sign-in chooser offering Google, Facebook, visitor and email entry points, each hidden when
 * GlobalConfig reports it closed. Google, Facebook and visitor clicks record the chosen type in
 * loginType and start UGLoginManager.login with this fragment as the result listener. The email
 * link only records the type and asks the host to switch screens. Results come back through
 * onLoginSuccess and onLoginFailed, which forward to the host callback; the failure path also
 * passes the type of the last attempt.
 */
package com.ug.sdk.ui.activities.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ug.sdk.app.GlobalConfig;
import com.ug.sdk.common.constants.Constants;
import com.ug.sdk.common.log.Log;
import com.ug.sdk.common.utils.ApkHelper;
import com.ug.sdk.common.utils.ResourceUtils;
import com.ug.sdk.data.UGUser;
import com.ug.sdk.service.login.ILoginResultListener;
import com.ug.sdk.service.login.UGLoginManager;
import com.ug.sdk.ui.base.BaseFragment;

public class LoginFragment extends BaseFragment implements ILoginResultListener {
    /**
     * Host hooks: one to switch to email sign-in, and two that relay login results from
     * UGLoginManager.
     */
    public interface ILoginFlowCallback {
        void onSocailLoginGotoEmail();

        void onSocailLoginSuccess(UGUser user);

        void onSocailLoginFailed(int type, int code, String msg);
    }

    private ILoginFlowCallback flowCallback;

    // login types: 1 visitor, 2 email, 3 google, 4 facebook
    private int loginType;

    public LoginFragment() {
    }

    public void setFlowCallback(ILoginFlowCallback flowCallback) {
        this.flowCallback = flowCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        int layoutID = ResourceUtils.getResourceID(activity, "R.layout.ug_layout_login");

        View rootView = inflater.inflate(layoutID, container, false);

        Button btnGoogle = (Button) ResourceUtils.getViewByParent(rootView, "R.id.ug_btn_google");
        Button btnFacebook = (Button) ResourceUtils.getViewByParent(rootView, "R.id.ug_btn_fb");
        Button btnVisitor = (Button) ResourceUtils.getViewByParent(rootView, "R.id.ug_btn_visitor");
        TextView gotoEmailView = (TextView) ResourceUtils.getViewByParent(rootView, "R.id.ug_tv_goto_email");
        gotoEmailView.setClickable(true);

        // The manager is initialised with the activity on every view creation, before any button
        // can start a login on it.
        UGLoginManager.getInstance().init(activity);

        btnGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is recorded before login starts so that onLoginFailed can report which
                // method failed; it stays 0 until a button is first clicked.
                loginType = Constants.LoginType.Google;
                UGLoginManager.getInstance().login(activity, Constants.LoginType.Google, LoginFragment.this);
            }
        });

        // The listener is attached even when the button is hidden, and GONE also removes the
        // button's space from the layout.
        if (!GlobalConfig.getInstance().isGoogleLoginOpen()) {
            btnGoogle.setVisibility(View.GONE);
        }

        btnFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Facebook login goes ahead only if one of these packages is installed.
                boolean isFacebookInstalled = ApkHelper.checkAppInstalled(activity,
                        "com.facebook.katana",
                        "com.facebook.lite",
                        "com.facebook.android",
                        "com.example.facebook");

                // Nothing is started and loginType keeps its previous value, so no failure
                // callback reaches the host for this case.
                if (!isFacebookInstalled) {
                    ResourceUtils.showTip(activity, "R.string.ug_facebook_not_installed");

                    Log.e("UGSDK", "facebook login failed. the facebook app is not installed.");
                    return;
                }

                loginType = Constants.LoginType.Facebook;
                UGLoginManager.getInstance().login(activity, Constants.LoginType.Facebook, LoginFragment.this);
            }
        });

        if (!GlobalConfig.getInstance().isFacebookLoginOpen()) {
            btnFacebook.setVisibility(View.GONE);
        }

        btnVisitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginType = Constants.LoginType.Visitor;
                UGLoginManager.getInstance().login(activity, Constants.LoginType.Visitor, LoginFragment.this);

            }
        });

        if (!GlobalConfig.getInstance().isVisitorLoginOpen()) {
            btnVisitor.setVisibility(View.GONE);
        }

        gotoEmailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Email type is recorded even though this fragment starts no login for it, so
                // a later failure report from the manager would carry Email.
                loginType = Constants.LoginType.Email;
                if (flowCallback != null) {
                    flowCallback.onSocailLoginGotoEmail();
                }
            }
        });

        if (!GlobalConfig.getInstance().isEmailLoginOpen()) {
            gotoEmailView.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void onLoginSuccess(UGUser user) {
        if (flowCallback != null) {
            flowCallback.onSocailLoginSuccess(user);
        }
    }

    @Override
    public void onLoginFailed(int code, String errorMsg) {
        // The toast text is fixed and not a resource string; the code and message only go to the
        // host callback.
        Toast.makeText(activity, "login failed", Toast.LENGTH_SHORT).show();

        if (flowCallback != null) {
            flowCallback.onSocailLoginFailed(loginType, code, errorMsg);
        }
    }
}
