/*
 * Resets a forgotten password in three steps. FindPasswordFragment gives the email,
 * EmailCodeFragment gives the emailed code, and ResetPasswordFragment gives the new password,
 * after which doReset sends all three to UserApi.resetPassword. Each step stores its value in a
 * field and pushes the next fragment, so the server does not check the code until the final
 * request. Success sends the user to the email login form; failure shows a tip and leaves the
 * current step open.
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
import com.ug.sdk.common.utils.ResourceUtils;
import com.ug.sdk.ui.activities.fragments.EmailCodeFragment;
import com.ug.sdk.ui.activities.fragments.FindPasswordFragment;
import com.ug.sdk.ui.activities.fragments.ResetPasswordFragment;
import com.ug.sdk.ui.base.BaseFragmentActivity;
import com.ug.sdk.ui.utils.UGActivityHelper;

public class ResetPasswordActivity extends BaseFragmentActivity
    implements FindPasswordFragment.IFindPasswordFlowCallback,
    EmailCodeFragment.IEmailCodeFlowCallback, ResetPasswordFragment.IResetPasswordFlowCallback {

  private FindPasswordFragment findPasswordFragment;
  private EmailCodeFragment emailCodeFragment;
  private ResetPasswordFragment resetPasswordFragment;

  /**
   * Filled one at a time in step order; doReset reads all three.
   */
  private String email;
  private String code;
  private String password;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    findPasswordFragment = findOrCreateFragment(FindPasswordFragment.class);
    emailCodeFragment = findOrCreateFragment(EmailCodeFragment.class);
    resetPasswordFragment = findOrCreateFragment(ResetPasswordFragment.class);

    if (savedInstanceState == null) {
      push(findPasswordFragment);
    }
  }

  @Override public void onAttachFragment(Fragment fragment) {
    if (fragment instanceof FindPasswordFragment) {
      ((FindPasswordFragment) fragment).setFlowCallback(this);
    } else if (fragment instanceof EmailCodeFragment) {
      ((EmailCodeFragment) fragment).setFlowCallback(this);
    } else if (fragment instanceof ResetPasswordFragment) {
      ((ResetPasswordFragment) fragment).setFlowCallback(this);
    }
  }

  @Override public void onFindPasswordGotoRegister() {
    UGActivityHelper.startForActivity(this, new Intent(this, RegisterActivity.class),
        Constants.ActivityRequestCode.REQ_REGISTER);
    finish();
  }

  @Override public void onFindPasswordContinue(String email) {
    this.email = email;
    push(emailCodeFragment);
  }

  @Override public void onEmailCodeBack() {
    fragmentManager.popBackStack();
  }

  /**
   * The code is only kept here, so an invalid one shows up as a failure from doReset after the new
   * password has been entered.
   */
  @Override public void onEmailCodeVerify(String code) {
    this.code = code;

    push(resetPasswordFragment);
  }

  /**
   * Unlike gotoLogin, this launch has no enterEmail extra, so LoginActivity picks its first form
   * from the social-login setting.
   */
  @Override public void onResetPasswordGotoLogin() {
    UGActivityHelper.startForActivity(this, new Intent(this, LoginActivity.class),
        Constants.ActivityRequestCode.REQ_LOGIN);
    finish();
  }

  @Override public void onResetPassword(String password) {
    this.password = password;
    doReset();
  }

  /**
   * Opens LoginActivity on the email form so the user can sign in with the new password, then
   * closes this flow.
   */
  private void gotoLogin() {
    Intent intent = new Intent(this, LoginActivity.class);
    intent.putExtra("enterEmail", true);
    UGActivityHelper.startForActivity(this, intent, Constants.ActivityRequestCode.REQ_LOGIN);
    finish();
  }

  private void doReset() {
    showLoading();
    // The raw listener ignores any data the reset returns; only success or failure is acted on.
    UserApi.resetPassword(email, password, code, new IApiListener() {
      @Override public void onSuccess(Object data) {
        runOnUiThread(new Runnable() {
          @Override public void run() {
            hideLoading();
            ResourceUtils.showTip(ResetPasswordActivity.this, "R.string.ug_reset_pwd_suc");
            gotoLogin();
          }
        });
      }

      @Override public void onFailed(final int code, final String msg) {
        Log.e("UGSDK", "doReset failed. code:"+code+";msg:"+msg);
        runOnUiThread(new Runnable() {
          @Override public void run() {
            hideLoading();

            // Here code is the API result code, not the verification code field it hides.
            // R_CODE_FAIL shows the server's text and other codes show the generic reset-failed
            // tip.
            if (code == ApiRequest.R_CODE_FAIL) {
              ResourceUtils.showTip(ResetPasswordActivity.this, msg);
            } else {
              ResourceUtils.showTip(ResetPasswordActivity.this, "R.string.ug_reset_pwd_failed");
            }
          }
        });
      }
    });
  }
}
