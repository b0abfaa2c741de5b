/*
 * Registers a new email account in two steps. RegisterFragment supplies the email and password,
 * then EmailCodeFragment supplies the emailed code, and doRegister sends all three with the device
 * ID to UserApi.register. The values are kept in fields between steps because each arrives through
 * a separate callback. On success the account is stored locally and reported as an Email login. On
 * failure a tip is shown and the screen stays open for another try.
 */
package com.ug.sdk.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ug.sdk.api.ApiRequest;
import com.ug.sdk.api.IApiListener;
import com.ug.sdk.api.impl.UserApi;
import com.ug.sdk.common.constants.Constants;
import com.ug.sdk.common.log.Log;
import com.ug.sdk.common.utils.DeviceUtils;
import com.ug.sdk.common.utils.ResourceUtils;
import com.ug.sdk.data.UGEmailAccount;
import com.ug.sdk.data.UGUser;
import com.ug.sdk.service.SDKManager;
import com.ug.sdk.store.EmailAccountStore;
import com.ug.sdk.ui.activities.fragments.EmailCodeFragment;
import com.ug.sdk.ui.activities.fragments.RegisterFragment;
import com.ug.sdk.ui.base.BaseFragmentActivity;
import com.ug.sdk.ui.utils.UGActivityHelper;

public class RegisterActivity extends BaseFragmentActivity implements RegisterFragment.IRegisterFlowCallback,
    EmailCodeFragment.IEmailCodeFlowCallback {

  private RegisterFragment registerFragment;
  private EmailCodeFragment emailCodeFragment;

  /**
   * Set by onGotoEmailVerify and onEmailCodeVerify; doRegister reads them and relies on both
   * having run first.
   */
  private String email;
  private String password;
  private String code;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    registerFragment = findOrCreateFragment(RegisterFragment.class);
    emailCodeFragment = findOrCreateFragment(EmailCodeFragment.class);

    if (savedInstanceState == null) {
      push(registerFragment);
    }
  }

  @Override public void onAttachFragment(Fragment fragment) {
    if (fragment instanceof RegisterFragment) {
      ((RegisterFragment) fragment).setFlowCallback(this);
    } else if (fragment instanceof EmailCodeFragment) {
      ((EmailCodeFragment) fragment).setFlowCallback(this);
    }
  }

  @Override public void onGotoEmailLogin() {
    Intent intent = new Intent(this, LoginActivity.class);
    // The enterEmail extra makes LoginActivity open on the email form rather than the social one.
    intent.putExtra("enterEmail", true);
    UGActivityHelper.startForActivity(this, intent, Constants.ActivityRequestCode.REQ_LOGIN);
    finish();
  }

  @Override public void onGotoEmailVerify(String email, String password) {
    this.email = email;
    this.password = password;

    push(emailCodeFragment);
  }

  /**
   * Pops the code step off the stack, which returns the user to the register form.
   */
  @Override public void onEmailCodeBack() {
    fragmentManager.popBackStack();
  }

  @Override
  public void onEmailCodeVerify(String code) {
    this.code = code;

    doRegister();
  }

  private void doRegister() {
    showLoading();
    UserApi.register(email, password, code, DeviceUtils.getDeviceID(this), new IApiListener<UGUser>(){
      @Override
      public void onSuccess(UGUser user) {
        final UGUser data = user;
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            hideLoading();
            // Finishes before saving and reporting, so the result reaches SDKManager while this
            // screen is already closing.
            finish();

            //save account and password
            EmailAccountStore.getInstance().saveEmailAccount(new UGEmailAccount(email, password));
            SDKManager.getInstance().onLoginSuccess(Constants.LoginType.Email, data);
          }
        });
      }

      @Override
      public void onFailed(final int code, final String msg) {
        Log.e("UGSDK", "doRegister failed. code:"+code+";msg:"+msg);
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            hideLoading();
            // Here code is the API result code parameter, which hides the verification code field.
            // R_CODE_FAIL shows the server's message and other codes show the generic
            // register-failed text. Nothing is popped, so the user stays on the code step.
            if (code == ApiRequest.R_CODE_FAIL) {
              ResourceUtils.showTip(RegisterActivity.this, msg);
            } else {
              ResourceUtils.showTip(RegisterActivity.this, "R.string.ug_register_failed");
            }
          }
        });
      }
    });
  }
}
