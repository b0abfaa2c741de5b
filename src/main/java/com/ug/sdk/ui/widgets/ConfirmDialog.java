/*
 * Shows a non-cancelable message dialog with an OK button and an optional Cancel button, and
 * reports clicks to an IConfirmListener. A static field tracks the one showing, so show() is
 * skipped while that dialog's activity is alive; dismiss() clears the field. Views are looked up
 * only after ad.show(), so they exist only once show has run.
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

public class ConfirmDialog {

    private String content;
    private Activity context;
    private AlertDialog ad;
    private TextView confirmText;
    private IConfirmListener listener;
    /**
     * The one showing, shared by all instances; dismiss() clears it, and it no longer counts once
     * its activity is finishing or destroyed.
     */
    private static ConfirmDialog showing;

    public ConfirmDialog(Activity context, String content) {
        this.content = content;
        this.context = context;
        // Created once per instance and given the application window type; each show() fills its
        // content again.
        ad = new AlertDialog.Builder(context).create();
        ad.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    public void setListener(IConfirmListener listener) {
        this.listener = listener;
    }

    public void show() {
        show(true, true);
    }

    /**
     * showCancel false hides Cancel; autoClose decides whether a click dismisses before the
     * listener runs. With autoClose false the dialog stays up and stays recorded as showing, so
     * other confirm dialogs are skipped until dismiss() is called.
     */
    public void show(final boolean showCancel, final boolean autoClose) {
        // A tracked dialog whose activity is finishing or destroyed no longer blocks, and this one
        // replaces it.
        if (showing != null && !showing.context.isFinishing() && !showing.context.isDestroyed())
            return;
        ad.show();
        showing = this;
        ad.setCanceledOnTouchOutside(false);
        ad.setCancelable(false);
        Window window = ad.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        // Set after ad.show(), since AlertDialog installs its own content when first shown and
        // would overwrite content set earlier.
        window.setContentView(View.inflate(context, ResourceUtils.getResourceID(context, "R.layout.ug_layout_confirm_dialog"), null));
        confirmText = (TextView) ResourceUtils.getViewByWindow(window, "R.id.ug_confirm_content");
        confirmText.setText(content);
        Button cancelBtn = (Button) ResourceUtils.getViewByWindow(window, "R.id.ug_confirm_cancel");
        Button okBtn = (Button) ResourceUtils.getViewByWindow(window, "R.id.ug_confirm_ok");
        if (showCancel) {
            cancelBtn.setVisibility(View.VISIBLE);
        } else {
            cancelBtn.setVisibility(View.GONE);
        }
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (autoClose)
                    ConfirmDialog.this.dismiss();
                if (null != listener) {
                    listener.onCancel();
                }
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (autoClose)
                    ConfirmDialog.this.dismiss();
                if (null != listener) {
                    listener.onConfirm();
                }
            }
        });
    }

    public void dismiss() {
        showing = null;
        try {
            ad.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface IConfirmListener {
        public void onCancel();

        public void onConfirm();
    }

}
