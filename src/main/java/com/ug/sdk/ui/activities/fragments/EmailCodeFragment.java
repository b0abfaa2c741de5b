/*
 * Collects a verification code typed by the user and passes it, or a back request, to the callback
 * the host registered through setFlowCallback. The layout and its views are looked up by resource
 * name strings when the view is created. Without a registered callback, a tap on back does nothing
 * and a tap on verify at most shows the empty-code tip, so the host should set the callback before
 * the user can tap.
 */
package com.ug.sdk.ui.activities.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ug.sdk.common.utils.ResourceUtils;
import com.ug.sdk.ui.base.BaseFragment;

public class EmailCodeFragment extends BaseFragment {
    /**
     * Hooks the host implements: back carries no data, and verify receives the raw text of the
     * code field.
     */
    public interface IEmailCodeFlowCallback {
        void onEmailCodeBack();

        void onEmailCodeVerify(String code);
    }

    private IEmailCodeFlowCallback emailCodeFlowCallback;

    public EmailCodeFragment() {
    }

    public void setFlowCallback(IEmailCodeFlowCallback callback) {
        this.emailCodeFlowCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutID = ResourceUtils.getResourceID(activity, "R.layout.ug_layout_email_code");

        View rootView = inflater.inflate(layoutID, container, false);

        final EditText txtCode = (EditText) ResourceUtils.getViewByParent(rootView, "R.id.ug_email_code");
        TextView backView = (TextView) ResourceUtils.getViewByParent(rootView, "R.id.ug_email_code_back");
        backView.setClickable(true);
        Button btnVerify = (Button) ResourceUtils.getViewByParent(rootView, "R.id.ug_email_btn_verify");

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emailCodeFlowCallback != null) {
                    emailCodeFlowCallback.onEmailCodeBack();
                }
            }
        });

        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a zero-length string is rejected, so a code of spaces such as "  " passes
                // and is forwarded unchanged.
                if (TextUtils.isEmpty(txtCode.getText().toString())) {
                    ResourceUtils.showTip(activity, "R.string.ug_email_code_tip");
                    return;
                }

                // The text is read again at this point, so the host gets exactly what the field
                // holds when the tap happens.
                if (emailCodeFlowCallback != null) {
                    emailCodeFlowCallback.onEmailCodeVerify(txtCode.getText().toString());
                }
            }
        });

        return rootView;
    }
}
