/*
 * Turns the current visitor account into an email account. A RegisterFragment relabeled as the
 * upgrade form collects the email and password, EmailCodeFragment collects the emailed code, and
 * doUpgrade sends them with the logged-in user to UserApi.upgrade. The VisitorFragment callbacks
 * let the user upgrade, switch account by logging out, or carry on as a visitor. On success the
 * email account is stored, and SDKManager gets an upgrade result rather than a login.
 */
package com.ug.sdk.ui.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ug.sdk.api.ApiRequest;
import com.ug.sdk.api.IApiListener;
import com.ug.sdk.api.impl.UserApi;
import com.ug.sdk.common.constants.Constants;
import com.ug.sdk.common.log.Log;
import com.ug.sdk.common.utils.ResourceUtils;
import com.ug.sdk.data.UGEmailAccount;
import com.ug.sdk.data.UGUser;
import com.ug.sdk.service.SDKManager;
import com.ug.sdk.store.EmailAccountStore;
import com.ug.sdk.ui.activities.fragments.EmailCodeFragment;
import com.ug.sdk.ui.activities.fragments.RegisterFragment;
import com.ug.sdk.ui.activities.fragments.VisitorFragment;
import com.ug.sdk.ui.base.BaseFragmentActivity;

public class VisitorUpgradeActivity extends BaseFragmentActivity
    implements VisitorFragment.IVisitorFlowCallback, RegisterFragment.IRegisterFlowCallback,
    EmailCodeFragment.IEmailCodeFlowCallback {

  private VisitorFragment visitorFragment;
  /**
   * The same RegisterFragment class used for registration, with its title, button and back texts
   * replaced in onCreate.
   */
  private RegisterFragment upgradeFragment;
  private EmailCodeFragment emailCodeFragment;

  private String email;
  private String password;
  private String code;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    visitorFragment = findOrCreateFragment(VisitorFragment.class);
    upgradeFragment = findOrCreateFragment(RegisterFragment.class);
    // These run on every onCreate, not only on a fresh start, so the labels are applied again
    // whenever the activity is recreated.
    upgradeFragment.setTitle(ResourceUtils.getString(this, "R.string.ug_visitor_upgrade_title"));
    upgradeFragment.setButtonText(ResourceUtils.getString(this, "R.string.ug_visitor_upgrade_btn"));
    upgradeFragment.setBackText(ResourceUtils.getString(this, "R.string.ug_visitor_upgrade_cancel"));
    emailCodeFragment = findOrCreateFragment(EmailCodeFragment.class);

    if (savedInstanceState == null) {
      push(upgradeFragment);
    }
  }

  @Override public void onAttachFragment(Fragment fragment) {
    if (fragment instanceof VisitorFragment) {
      ((VisitorFragment) fragment).setFlowCallback(this);
    } else if (fragment instanceof RegisterFragment) {
      ((RegisterFragment) fragment).setFlowCallback(this);
    } else if (fragment instanceof EmailCodeFragment) {
      ((EmailCodeFragment) fragment).setFlowCallback(this);
    }
  }

  @Override public void onVisitorUpgradeAccount() {
    push(upgradeFragment);
  }

  /**
   * Closes the screen, then logs the visitor out through SDKManager.
   */
  @Override public void onVisitorSwitchAccount() {
    finish();

    SDKManager.getInstance().onLogout();
  }

  @Override public void onVisitorContinued() {
    finish();
  }

  /**
   * In this flow the form's back-to-login action just closes the screen, which matches the cancel
   * text set on it.
   */
  @Override public void onGotoEmailLogin() {
    finish();
  }

  @Override public void onGotoEmailVerify(String email, String password) {
    this.email = email;
    this.password = password;

    push(emailCodeFragment);
  }

  @Override public void onEmailCodeBack() {
    fragmentManager.popBackStack();
  }

  @Override public void onEmailCodeVerify(String code) {
    this.code = code;

    doUpgrade();
  }

  private void doUpgrade() {
    UGUser user = SDKManager.getInstance().getLoginedUser();
    // With no logged-in user there is nothing to upgrade, so only the tip is shown and neither the
    // request nor the loading indicator starts.
    if (user == null) {
      ResourceUtils.showTip(this, "R.string.ug_upgrade_failed_no_login");
      return;
    }

    showLoading();
    UserApi.upgrade(user, email, password, code, new IApiListener<UGUser>(){
      @Override
      public void onSuccess(UGUser user) {
        final UGUser data = user;
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            hideLoading();
            finish();

            //save account and password
            EmailAccountStore.getInstance().saveEmailAccount(new UGEmailAccount(email, password));

            // Reported as an upgrade rather than a login, with the Email type and the user the
            // server returned.
            SDKManager.getInstance().onUpgradeSuccess(Constants.LoginType.Email, data);
          }
        });
      }

      @Override
      public void onFailed(final int code, final String msg) {
        Log.e("UGSDK", "doUpgrade failed. code:"+code+";msg:"+msg);
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            hideLoading();
            // Here code is the API result code parameter, which hides the verification code field.
            // R_CODE_FAIL shows the server's message, other codes show the generic upgrade-failed
            // tip, and the code step stays open.
            if (code == ApiRequest.R_CODE_FAIL) {
              ResourceUtils.showTip(VisitorUpgradeActivity.this, msg);
            } else {
              ResourceUtils.showTip(VisitorUpgradeActivity.this, "R.string.ug_upgrade_failed");
            }
          }
        });
      }
    });
  }
}
