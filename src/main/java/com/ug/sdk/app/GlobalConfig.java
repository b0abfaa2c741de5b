/*
 * Holds process-wide SDK settings in one lazily created instance: the app ID, key and orientation
 * from the init parameters, a server config set later, and two property files read from assets.
 * The feature checks treat a state flag of 1 as open, and return false, an empty string or null
 * while no server config has been set, logging in some cases. loadLocalParams must run before the
 * local config getters, or they log an error and return null. Each social login check first needs
 * the social flag on and a non-empty type list, then looks for its type code in that list.
 */
package com.ug.sdk.app;

import android.content.Context;
import android.text.TextUtils;

import com.ug.sdk.common.log.Log;
import com.ug.sdk.common.utils.ApkHelper;
import com.ug.sdk.common.utils.Arrays;
import com.ug.sdk.config.UGConfig;
import com.ug.sdk.data.UGInitParams;
import com.ug.sdk.data.UGParams;

import java.util.Map;

public class GlobalConfig {
  /**
   * Created on the first getInstance call and reused for the rest of the process.
   */
  private static GlobalConfig instance;
  private String appID;
  private String appKey;
  private UGParams localParams;
  private UGParams localVersion;

  private int orientation;
  private UGConfig config;

  private GlobalConfig() {}

  public static GlobalConfig getInstance() {
    if (instance == null) {
      instance = new GlobalConfig();
    }

    return instance;
  }

  /** SDK 初始化参数 */
  public void setInitParams(UGInitParams params) {
    // params is dereferenced directly, so it must not be null; a later call overwrites all three
    // values.
    this.appID = params.getAppID();
    this.appKey = params.getAppKey();
    this.orientation = params.getOrientation();
  }

  public String getAppID() {
    return appID;
  }

  public String getAppKey() {
    return appKey;
  }

  public int getOrientation() {
    return orientation;
  }

  /** 是否为横屏 */
  public boolean isOrientationLandscape() {
    return orientation == 2;
  }

  /** 后台配置 */
  public void setConfig(UGConfig config) {
    this.config = config;
  }

  /** 登录功能是否开启 */
  public boolean isLoginOpen() {
    if (config == null) {
      Log.d("UGSDK", "config is null");
      return false;
    }

    // Login is open only when email or social login is 1 and the overall login flag is also 1; for
    // example email 0, social 1, login 1 gives true, while email 0 and social 0 give false with a
    // warning whatever the login flag says.
    if (config.getEmailLoginState() == 1 || config.getSocialLoginState() == 1) {
      return config.getLoginState() == 1;
    } else {
      Log.w("UGSDK", "email login and social login both closed. login will be closed");
      return false;
    }
  }

  /** 支付功能是否开启 */
  public boolean isPayOpen() {
    if (config == null) {
      Log.d("UGSDK", "config is null");
      return false;
    }

    return config.getPayState() == 1;
  }

  public boolean isProtocolOpen() {
    if (config == null) {
      Log.d("UGSDK", "config is null");
      return false;
    }
    return config.getProtocolState() == 1;
  }

  public String getPrivacyProtocolUrl() {
    if (config == null) {
      Log.d("UGSDK", "config is null");
      return "";
    }
    return config.getPrivacyProtocolUrl();
  }

  public String getUserProtocolUrl() {
    if (config == null) {
      Log.d("UGSDK", "config is null");
      return "";
    }
    return config.getUserProtocolUrl();
  }

  public boolean isEmailLoginOpen() {
    if (config == null) {
      return false;
    }

    return config.getEmailLoginState() == 1;
  }

  public boolean isSocailLoginOpen() {
    if (config == null) {
      return false;
    }

    // A social flag of 1 with a null or empty type array still counts as closed.
    return config.getSocialLoginState() == 1
        && config.getSocialLoginTypes() != null
        && config.getSocialLoginTypes().length > 0;
  }

  public String[] getSocailLoginTypes() {
    if (config == null) {
      return null;
    }

    return config.getSocialLoginTypes();
  }

  public String getGoogleWebClientID() {
    if (config == null) {
      return "";
    }
    return config.getGoogleWebClientId();
  }

  public boolean isGoogleLoginOpen() {
    // The check above ensures config is non-null and the type array is non-empty before it is
    // searched.
    if (!isSocailLoginOpen()) return false;
    return Arrays.contain(config.getSocialLoginTypes(), "3");
  }

  public boolean isFacebookLoginOpen() {
    if (!isSocailLoginOpen()) return false;
    return Arrays.contain(config.getSocialLoginTypes(), "4");
  }

  public boolean isVisitorLoginOpen() {
    if (!isSocailLoginOpen()) return false;
    return Arrays.contain(config.getSocialLoginTypes(), "1");
  }

  public UGConfig.Version getVersion() {
    if (config == null) {
      return null;
    }

    return config.getVersion();
  }

  public void loadLocalParams(Context context) {
    // Each file is loaded only once; later calls keep the first values, even with a different
    // context.
    if (localParams == null) {
      Map<String, String> map = ApkHelper.getAssetPropConfig(context, "ug_dev.properties");
      localParams = new UGParams(map);
    }

    if (localVersion == null) {
      Map<String, String> map = ApkHelper.getAssetPropConfig(context, "ug_version.properties");
      localVersion = new UGParams(map);
    }
  }

  public UGParams getLocalConfigs() {
    if (localParams == null) {
      Log.e("UGSDK", "getLocalConfigs failed. localParams is null, maybe not set UGApplication");
      return null;
    }

    return localParams;
  }

  public String getLocalConfig(String key) {
    if (localParams == null) {
      Log.e("UGSDK", "getLocalConfig failed. localParams is null, maybe not set UGApplication");
      return null;
    }

    return localParams.getString(key);
  }

  public String getLocalSDKVersionName() {
    if (localVersion == null) {
      Log.e("UGSDK", "getLocalVersionName failed.localVersion is null, please check ug_version.properties");
      return null;
    }

    return localVersion.getString("versionName");
  }

  private boolean googlePlayGameServiceOpen = false;

  public boolean isGooglePlayGameServiceOpen() {
    String open = getLocalConfig("ug.google.play.service.open");

    // A missing or empty value counts as "0", so the result is false; a non-numeric value makes
    // parseInt throw NumberFormatException; "1" or "01" give true.
    int res = Integer.parseInt(TextUtils.isEmpty(open) ? "0" : open);
    return res == 1;
  }
}
