/*
 * First step of password recovery. After a non-empty check it asks UserApi.sendEmailCodeForReset
 * to mail a code, and on success hands the email to the host through onFindPasswordContinue so the
 * next step can use it. A link lets the user go to registration instead. Both request outcomes
 * hide the loading indicator on the UI thread; a failure shows the API message as a short toast
 * and leaves the user on this screen.
 */
package com.ug.sdk.ui.activities.fragments;

import android.os.Bundle;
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

public class FindPasswordFragment extends BaseFragment {
    /**
     * Hooks the host implements; continue receives the email the code was requested for.
     */
    public interface IFindPasswordFlowCallback {
        void onFindPasswordGotoRegister();

        void onFindPasswordContinue(String email);
    }

    private EditText txtEmail;
    private IFindPasswordFlowCallback flowCallback;

    public FindPasswordFragment() {
    }

    public void setFlowCallback(IFindPasswordFlowCallback callback) {
        this.flowCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutID = ResourceUtils.getResourceID(activity, "R.layout.ug_layout_find_password");

        View rootView = inflater.inflate(layoutID, container, false);

        txtEmail = (EditText) ResourceUtils.getViewByParent(rootView, "R.id.ug_find_email");
        TextView registerView = (TextView) ResourceUtils.getViewByParent(rootView, "R.id.ug_find_goto_register");
        registerView.setClickable(true);
        Button btnOK = (Button) ResourceUtils.getViewByParent(rootView, "R.id.ug_find_btn_ok");

        registerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flowCallback != null) {
                    flowCallback.onFindPasswordGotoRegister();
                }
            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result from checkEmpty stops the click, so no request is sent for an
                // empty email field.
                if (UGActivityHelper.checkEmpty(activity, txtEmail, "R.string.ug_email_not_empty")) {
                    return;
                }

                doSendEmailCode();
            }
        });

        return rootView;
    }

    private void doSendEmailCode() {
        showLoading();
        // The listener is used raw, so the success data arrives as Object and is ignored; only the
        // fact of success matters here.
        UserApi.sendEmailCodeForReset(txtEmail.getText().toString(), new IApiListener() {
            @Override
            public void onSuccess(Object data) {
                Log.d("UGSDK", "email code send success");

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // The sent tip is shown before the host is told to continue.
                        ResourceUtils.showTip(activity, "R.string.ug_email_sent");

                        if (flowCallback != null) {
                            // The email is read from the field again at callback time, not taken
                            // from the request.
                            flowCallback.onFindPasswordContinue(txtEmail.getText().toString());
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
                        // The API message is shown as-is in a short toast, with no fallback text
                        // as used elsewhere.
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
