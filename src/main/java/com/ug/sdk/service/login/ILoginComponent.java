/*
 * Contract for one login method: initialize with a context, start login from an activity, and log
 * out.
 */
package com.ug.sdk.service.login;

import android.app.Activity;
import android.content.Context;

import com.ug.sdk.ui.base.BaseFragmentActivity;

public interface ILoginComponent {

    void init(Context context);

    void login(BaseFragmentActivity activity);

    void logout(Activity activity);
}
