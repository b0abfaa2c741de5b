/*
 * Shows an agreement dialog with links to the privacy terms and the user terms. Agreeing closes it
 * and calls the listener; declining finishes the activity and ends the process. showDialog is the
 * entry point: it builds the dialog, stores the two URLs and the listener, and shows the dialog
 * only when a listener is given. Each link opens ProtocolActivity with a title string and the
 * matching URL, and the dialog stays open.
 */
package com.ug.sdk.ui.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ug.sdk.common.utils.ResourceUtils;
import com.ug.sdk.ui.activities.ProtocolActivity;

public class ProtocolDialog {

    private Activity context;
    private AlertDialog ad;
    private IProtocolListener listener;
    private String userUrl;
    private String privacyUrl;

    public ProtocolDialog(Activity context) {
        this.context = context;
        ad = new AlertDialog.Builder(context).create();
        // Back press and outside touches cannot close it; only the buttons act.
        ad.setCancelable(false);
        ad.setCanceledOnTouchOutside(false);
        ad.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    private void doShow() {
        ad.show();
        // Reads the window attributes and writes the same values back unchanged.
        WindowManager.LayoutParams params = ad.getWindow().getAttributes();
        ad.getWindow().setAttributes(params);
        Window window = ad.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        // Set after show() so the AlertDialog's own layout does not replace it.
        window.setContentView(ResourceUtils.getResourceID(context, "R.layout.ug_layout_protocol_dialog"));
        initView(window);
    }

    private void initView(Window window) {
        Button okBtn = (Button) ResourceUtils.getViewByWindow(window, "R.id.ug_protocol_ok");
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAgree();
            }
        });
        Button cancelBtn = (Button) ResourceUtils.getViewByWindow(window, "R.id.ug_protocol_cancel");
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining finishes the host activity and then ends the whole process with
                // System.exit(0), so nothing after this click runs.
                context.finish();
                System.exit(0);
            }
        });
        TextView protocolPrivacy = (TextView) ResourceUtils.getViewByWindow(window, "R.id.ug_protocol_privacy");
        TextView protocolUser = (TextView) ResourceUtils.getViewByWindow(window, "R.id.ug_protocol_user");
        protocolPrivacy.setClickable(true);
        protocolUser.setClickable(true);
        protocolPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProtocolActivity.showProtocol(context, ResourceUtils.getString(context, "R.string.ug_protocol_privacy"), privacyUrl);
            }
        });
        protocolUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProtocolActivity.showProtocol(context, ResourceUtils.getString(context, "R.string.ug_protocol_user"), userUrl);
            }
        });
    }

    private void onAgree() {
        // Dismissed before the callback, so the listener runs with the dialog already closed.
        dismiss();
        if (listener != null)
            listener.onAgreed();
    }

    public void dismiss() {
        if (null == ad) {
            return;
        }
        try {
            ad.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Arguments come privacy URL first, then user URL. With a null listener the dialog is built
     * but never shown and nothing is reported.
     */
    public static void showDialog(Activity aty, String privacyUrl, String userUrl, IProtocolListener listener) {
        ProtocolDialog dialog = new ProtocolDialog(aty);
        dialog.listener = listener;
        dialog.userUrl = userUrl;
        dialog.privacyUrl = privacyUrl;
        if (listener == null)
            return;
        dialog.doShow();
    }

    public interface IProtocolListener {
        public void onAgreed();
    }
}
