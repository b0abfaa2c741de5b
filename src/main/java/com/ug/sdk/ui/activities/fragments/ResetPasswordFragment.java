/*
 * Shows a two-field password reset form with a link back to login, and hands the outcome to the
 * IResetPasswordFlowCallback that was set. The OK button checks that both fields pass
 * UGActivityHelper.checkEmpty and hold the same text. Only then does it pass the first field's
 * text to onResetPassword. The link calls onResetPasswordGotoLogin. If no callback is set, both
 * clicks end silently after validation.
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
import android.widget.Toast;

import com.ug.sdk.common.utils.ResourceUtils;
import com.ug.sdk.ui.base.BaseFragment;
import com.ug.sdk.ui.utils.UGActivityHelper;

public class ResetPasswordFragment extends BaseFragment {

    /**
     * The host flow implements this, and both methods are called from click listeners on the UI
     * thread.
     */
    public interface IResetPasswordFlowCallback {
        void onResetPassword(String password);
        void onResetPasswordGotoLogin();
    }

    private IResetPasswordFlowCallback flowCallback;

    /**
     * Call this before the user can tap; while the callback is null, a valid OK press and a link
     * tap both do nothing.
     */
    public void setFlowCallback(IResetPasswordFlowCallback callback){
        flowCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and view ids are looked up by name through ResourceUtils, and the views are
        // cast without a check, so each name must resolve to a widget of the cast type.
        View view = inflater.inflate(ResourceUtils.getResourceID(activity, "R.layout.ug_layout_reset_password"), container, false);

        final EditText txtPassword = (EditText) ResourceUtils.getViewByParent(view, "R.id.ug_reset_password");
        final EditText txtPassword2 = (EditText) ResourceUtils.getViewByParent(view, "R.id.ug_reset_password2");
        txtPassword.setTypeface(Typeface.DEFAULT);
        txtPassword2.setTypeface(Typeface.DEFAULT);

        Button btnOk = (Button) ResourceUtils.getViewByParent(view, "R.id.ug_reset_btn_ok");
        TextView gotoLoginView = (TextView) ResourceUtils.getViewByParent(view, "R.id.ug_reset_goto_login");
        gotoLoginView.setClickable(true);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fields are checked in turn, and a true result from checkEmpty ends the
                // click. The match check below therefore runs only when both fields pass.
                if (UGActivityHelper.checkEmpty(activity, txtPassword, "R.string.ug_password_not_empty")) {
                    return;
                }
                if (UGActivityHelper.checkEmpty(activity, txtPassword2, "R.string.ug_password_not_empty")) {
                    return;
                }
                // The texts are compared as exact strings, so for example "abc" and "abc " differ.
                // That shows the mismatch toast and skips the callback.
                if (!txtPassword.getText().toString().equals(txtPassword2.getText().toString())) {
                    Toast.makeText(activity, ResourceUtils.getString(activity, "R.string.ug_password_not_match"),
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                if(flowCallback != null){
                    flowCallback.onResetPassword(txtPassword.getText().toString());
                }
            }
        });

        gotoLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(flowCallback != null){
                    flowCallback.onResetPasswordGotoLogin();
                }
            }
        });

        return view;
    }
}
