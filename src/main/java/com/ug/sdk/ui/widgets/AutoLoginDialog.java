/*
 * Shows a banner at the top of the screen with the saved user's name, waits two seconds, then
 * closes itself and starts a token login for that user. During the wait, tapping the switch area
 * closes the dialog; when a change-account listener is set, the tap also marks the dialog
 * canceled, which makes the pending delayed task do nothing, and then calls the listener. On
 * success the login result goes to SDKManager. On failure a tip is shown, the stored user is
 * deleted and the listener is called. Both volatile flags are shared by the click handler, the
 * Handler task and the login callbacks, which run back on the UI thread.
 */
package com.ug.sdk.ui.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ug.sdk.api.IApiListener;
import com.ug.sdk.api.impl.UserApi;
import com.ug.sdk.app.GlobalConfig;
import com.ug.sdk.common.constants.Constants;
import com.ug.sdk.common.log.Log;
import com.ug.sdk.common.utils.DeviceUtils;
import com.ug.sdk.common.utils.ResourceUtils;
import com.ug.sdk.data.UGUser;
import com.ug.sdk.service.SDKManager;
import com.ug.sdk.store.UserStore;

public class AutoLoginDialog extends Dialog {

    private Activity context;
    private UGUser user;
    private ChangeAccountListener changeAccountListener;
    /**
     * Set by a switch click that reaches a listener, or by the delayed task just before the login;
     * once set, the delayed task returns early and later switch clicks are ignored.
     */
    private volatile boolean canceld;
    /**
     * True only after a switch click that reached the listener; the login callbacks check it, so a
     * late result neither reports success nor calls the listener again.
     */
    private volatile boolean isChangeClicked;

    public AutoLoginDialog(Activity context) {
        super(context, ResourceUtils.getResourceID(context, "R.style.ug_common_dialog"));
        this.context = context;
    }

    public AutoLoginDialog(Activity context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public AutoLoginDialog(Activity context, UGUser user) {
        this(context);
        this.user = user;
    }

    public void setUser(UGUser user) {
        this.user = user;
    }

    public void setChangeAccountListener(ChangeAccountListener changeAccountListener) {
        this.changeAccountListener = changeAccountListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back press cannot close it; it closes through the two-second timer or the switch click.
        setCancelable(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtils.getResourceID(context, "R.layout.ug_layout_auto_login"));
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        dialogWindow.setGravity(Gravity.TOP);
        dialogWindow.getDecorView().setPadding(20, 20, 20, 20);
        // 设置窗口宽度：横屏为屏幕宽度的60%，竖屏充满全屏
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Example: on a 1920-pixel-wide landscape screen the width becomes (int)(1920 × 0.6) =
        // 1152 pixels.
        if (GlobalConfig.getInstance().isOrientationLandscape()) {
            DisplayMetrics dis = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(dis);
            lp.width = (int) (dis.widthPixels * 0.6f);
        } else {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        TextView usernameTv = (TextView) ResourceUtils.getViewByWindow(dialogWindow,
                "R.id.ug_autologin_username");
        if (null != user) {
            // With no login name, visitor and Facebook accounts get a fixed label; any other type
            // leaves the text as laid out.
            if (TextUtils.isEmpty(user.getLoginName())) {
                if (user.getAccountType() == Constants.LoginType.Visitor) {
                    usernameTv.setText(ResourceUtils.getString(context, "R.string.ug_visitor_account"));
                } else if (user.getAccountType() == Constants.LoginType.Facebook) {
                    usernameTv.setText(ResourceUtils.getString(context, "R.string.ug_facebook_account"));
                }
            } else {
                usernameTv.setText(user.getLoginName());
            }
        }
        LinearLayout switchLayout = (LinearLayout) ResourceUtils.getViewByWindow(dialogWindow,
                "R.id.ug_login_switch");
        switchLayout.setEnabled(true);
        // Without a listener the click only closes the dialog and sets no flag, so the timer still
        // fires and the login still runs.
        switchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canceld) {
                    Log.d("UGSDK", "sdk auto login ignore switch account click. canceled now");
                    return;
                }
                AutoLoginDialog.this.dismiss();
                if (null != changeAccountListener) {
                    canceld = true;
                    isChangeClicked = true;
                    changeAccountListener.onChangeAccount();
                }
            }
        });
        // Cleared before the login is scheduled, so results of this round are not dropped.
        isChangeClicked = false;
        reqLogin();
        dialogWindow.setWindowAnimations(ResourceUtils.getResourceID(context, "R.style.ug_anim_auto_login"));
    }

    /**
     * Schedules the two-second close; with a user, the close callback starts the token login with
     * the saved account type, uid and token plus this device's ID.
     */
    private void reqLogin() {
        // No saved user: close after the delay with no login.
        if (null == user) {
            dismissDialog(null);
            return;
        }
        dismissDialog(new DismissCallback() {

            @Override
            public void onDismiss() {
                try {
                    // Set before the network call, so a switch click during the login is ignored.
                    canceld = true;
                    UserApi.tokenLogin(user.getAccountType(), user.getUid(), user.getToken(),
                            DeviceUtils.getDeviceID(context), new IApiListener<UGUser>() {

                                @Override
                                public void onSuccess(final UGUser data) {

                                    // Handled on the UI thread and dropped if the switch was
                                    // clicked meanwhile; success is reported with the saved user's
                                    // account type together with the returned data.
                                    ResourceUtils.runOnUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isChangeClicked) {
                                                Log.d("UGSDK", "auto login failed. just ignored because change account clicked ");
                                                return;
                                            }
                                            SDKManager.getInstance().onLoginSuccess(user.getAccountType(), data);
                                        }
                                    });
                                }

                                @Override
                                public void onFailed(int code, final String msg) {
                                    Log.d("UGSDK", "email code send failed. code:" + code
                                            + "; msg:" + msg);
                                    // On the UI thread, unless the switch was clicked: shows a
                                    // tip, calls deleteLoginedUser on UserStore, then calls the
                                    // listener.
                                    ResourceUtils.runOnUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isChangeClicked) {
                                                Log.d("UGSDK", "auto login failed. just ignored because change account clicked ");
                                                return;
                                            }
                                            ResourceUtils.showTip(context, "R.string.ug_autologin_failed");
                                            UserStore.getInstance().deleteLoginedUser();
                                            if (null != changeAccountListener) {
                                                changeAccountListener.onChangeAccount();
                                            }
                                        }
                                    });

                                }
                            });
                } catch (Exception e) {
                    // If starting the login throws, the listener is called at once, with no tip
                    // and no store call.
                    e.printStackTrace();
                    if (null != changeAccountListener) {
                        changeAccountListener.onChangeAccount();
                    }
                }
            }
        });
    }

    /**
     * Posts a task 2000 ms later on a Handler bound to the calling thread's looper. The task does
     * nothing if canceld is set; otherwise it dismisses, and its finally block runs the callback
     * even when dismiss throws. A null callback only closes the dialog.
     */
    private void dismissDialog(final DismissCallback callback) {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (canceld) return;
                try {
                    AutoLoginDialog.this.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if(null != callback)
                        callback.onDismiss();
                }
            }
        }, 2000);
    }

    public interface  DismissCallback {
        void onDismiss();
    }

    /**
     * Called on a switch click, on login failure, or when starting the login throws.
     */
    public interface ChangeAccountListener {
        public void onChangeAccount();
    }

}
