/*
 * Shows a version update prompt, and a static field keeps it to one prompt at a time. The text is
 * formatted with the version name from either the forced or the normal string resource. Cancel
 * appears only for non-forced updates, so a forced prompt offers only OK. OK opens the version URL
 * and leaves the dialog up, and because the dialog cannot be cancelled, a forced prompt stays
 * until dismiss() is called or its activity ends.
 */
package com.ug.sdk.ui.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ug.sdk.common.utils.ResourceUtils;
import com.ug.sdk.config.UGConfig;

public class UpdateDialog {

    private UGConfig.Version version;
    private Activity context;
    private AlertDialog ad;
    private TextView confirmText;
    /**
     * The one showing, shared by all instances, so only one update prompt shows at a time until
     * dismiss() clears it or its activity is finishing or destroyed.
     */
    private static UpdateDialog showing;

    public UpdateDialog(Activity context, UGConfig.Version version) {
        this.version = version;
        this.context = context;
        ad = new AlertDialog.Builder(context).create();
        ad.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    /**
     * Builds a new instance and shows it; skipped while another tracked prompt's activity is
     * alive.
     */
    public static void show(Activity activity, UGConfig.Version version) {
        new UpdateDialog(activity, version).showUpdate();
    }

    public void showUpdate() {
        // A tracked prompt whose activity is finishing or destroyed no longer blocks, and this one
        // takes its place.
        if (showing != null && !showing.context.isFinishing() && !showing.context.isDestroyed())
            return;
        ad.show();
        showing = this;
        ad.setCanceledOnTouchOutside(false);
        ad.setCancelable(false);
        Window window = ad.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setContentView(View.inflate(context, ResourceUtils.getResourceID(context, "R.layout.ug_layout_update_dialog"), null));
        confirmText = (TextView) ResourceUtils.getViewByWindow(window, "R.id.ug_update_content");
        String msg;
        if (version.isForceUpdate()) {
            msg = String.format(ResourceUtils.getString(context, "R.string.ug_update_content_force"),
                    version.getVersionName());
        } else {
            msg = String.format(ResourceUtils.getString(context, "R.string.ug_update_content"),
                    version.getVersionName());
        }
        confirmText.setText(msg);
        Button cancelBtn = (Button) ResourceUtils.getViewByWindow(window, "R.id.ug_update_cancel");
        Button okBtn = (Button) ResourceUtils.getViewByWindow(window, "R.id.ug_update_ok");
        if (!version.isForceUpdate()) {
            cancelBtn.setVisibility(View.VISIBLE);
        } else {
            cancelBtn.setVisibility(View.GONE);
        }
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissing also clears showing, so a later prompt can appear; nothing else is
                // notified.
                UpdateDialog.this.dismiss();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // OK does not dismiss, so the prompt stays open on return and tapping again
                // reopens the URL.
                gotoUrl();
            }
        });
    }

    private void gotoUrl() {
        // A null or empty URL shows an error tip instead of launching anything.
        if (TextUtils.isEmpty(version.getUrl())) {
            ResourceUtils.showTip(context, "R.string.ug_update_url_error");
            return;
        }
        Uri uri = Uri.parse(version.getUrl());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    public void dismiss() {
        showing = null;
        try {
            ad.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
