/*
 * Hosts the social login and email login fragments in one activity and routes between them and the
 * other account screens. The first fragment is the email form when the caller passed enterEmail or
 * social login is switched off; otherwise it is the social form. The fragments drive the flow
 * through the callbacks wired in onAttachFragment. Social login results are forwarded to
 * SDKManager before the activity closes.
 */
package com.ug.sdk.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ug.sdk.app.GlobalConfig;
import com.ug.sdk.common.constants.Constants;
import com.ug.sdk.data.UGUser;
import com.ug.sdk.service.SDKManager;
import com.ug.sdk.ui.activities.fragments.EmailLoginFragment;
import com.ug.sdk.ui.activities.fragments.LoginFragment;
import com.ug.sdk.ui.base.BaseFragmentActivity;
import com.ug.sdk.ui.utils.UGActivityHelper;

public class LoginActivity extends BaseFragmentActivity implements LoginFragment.ILoginFlowCallback,
    EmailLoginFragment.IEmailLoginFlowCallback {

    private LoginFragment loginFragment;
    private EmailLoginFragment emailLoginFragment;

    /**
     * Also decides whether switching forms pushes or pops: when true, the email form was pushed
     * first and sits at the bottom of the stack.
     */
    private boolean enterEmail;
  private static final int RC_UPGRADE = 9003;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    loginFragment = findOrCreateFragment(LoginFragment.class);
    emailLoginFragment = findOrCreateFragment(EmailLoginFragment.class);

    Intent intent = getIntent();
    enterEmail = intent.getBooleanExtra("enterEmail", false);

    // Pushed only on a fresh start, so a recreation with saved state does not stack a second copy
    // of the first fragment.
    if (savedInstanceState == null) {
      if (enterEmail || !GlobalConfig.getInstance().isSocailLoginOpen()) {
        push(emailLoginFragment);
      } else {
        push(loginFragment);
      }
    }
  }

  /**
   * Hooked here rather than at creation so that fragments the system restores also get this
   * activity as their callback.
   */
  @Override public void onAttachFragment(Fragment fragment) {
    if (fragment instanceof LoginFragment) {
      ((LoginFragment) fragment).setFlowCallback(this);
    } else if (fragment instanceof EmailLoginFragment) {
      ((EmailLoginFragment) fragment).setFlowCallback(this);
    }
  }


  /**
   * Example with enterEmail true: the stack starts as [email], going to social pushes it to
   * [email, social], and coming back here pops it to [email] instead of pushing a duplicate.
   */
  @Override public void onSocailLoginGotoEmail() {
    if (enterEmail) {
      fragmentManager.popBackStack();
    } else {
      push(emailLoginFragment);
    }
  }

  @Override public void onSocailLoginSuccess(UGUser user) {
    Toast.makeText(this, "login success", Toast.LENGTH_SHORT).show();

    SDKManager.getInstance().onLoginSuccess(user.getAccountType(), user);
    finish();
  }

  @Override public void onSocailLoginFailed(int loginType, int code, String msg) {
    SDKManager.getInstance().onLoginFailed(loginType, code, msg);
    finish();
  }

  /**
   * Only closes the screen; no result is passed to SDKManager from here.
   */
  @Override public void onEmailLoginSuccess() {
    finish();
  }

  @Override public void onEmailLoginGotoSocial() {
    if (enterEmail) {
      push(loginFragment);
    } else {
      fragmentManager.popBackStack();
    }
  }

  /**
   * The register and reset screens are started for a result with their own request codes, and this
   * activity is closed so it is not left behind them.
   */
  @Override public void onEmailLoginGotoRegister() {
    UGActivityHelper.startForActivity(this, new Intent(this, RegisterActivity.class),
        Constants.ActivityRequestCode.REQ_REGISTER);
    finish();
  }

  @Override public void onEmailLoginGotoFindPassword() {
    UGActivityHelper.startForActivity(this, new Intent(this, ResetPasswordActivity.class),
        Constants.ActivityRequestCode.REQ_RESET_PASSWORD);
    finish();
  }
}
