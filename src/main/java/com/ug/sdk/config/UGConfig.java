/*
 * Holds the SDK's remote switches (login, email login, social login, payment and protocol states),
 * protocol links, a web client id and optional app version info, all filled from one JSON object
 * by fromJson. The setters let callers build or adjust an instance by hand. Integer fields stay
 * null until fromJson or a setter assigns them.
 */
package com.ug.sdk.config;

import org.json.JSONException;
import org.json.JSONObject;

public class UGConfig {
    private Integer loginState;
    private Integer emailLoginState;
    private Integer socialLoginState;
    private String[] socialLoginTypes;
    private Integer payState;
    private Version version;
    private Integer protocolState;
    private String privacyProtocolUrl;
    private String userProtocolUrl;
    private String googleWebClientId;

    /**
     * Required keys use getInt and getString, which throw JSONException when a key is absent or
     * cannot be converted. Fields assigned before the failing key keep their new values, so a
     * failed call can leave a mixed instance. Optional keys fall back to 0 or an empty string.
     */
    public void fromJson(JSONObject json) throws JSONException {
        this.loginState = json.getInt("loginState");
        this.emailLoginState = json.getInt("emailLoginState");
        this.socialLoginState = json.getInt("socialLoginState");
        // The comma list is split as is: "a,b" gives ["a","b"], and an empty string gives one
        // empty element, not an empty array.
        this.socialLoginTypes = json.getString("socialLoginTypes").split(",");
        this.payState = json.getInt("payState");

        this.protocolState = json.optInt("protocolState", 0);
        this.privacyProtocolUrl = json.optString("privacyProtocolUrl", "");
        this.userProtocolUrl = json.optString("userProtocolUrl", "");
        this.googleWebClientId = json.optString("googleWebClientId", "");

        // Without a version key the current version is left unchanged, which is null on a fresh
        // instance; with one, all four version fields are required.
        if (json.has("version")) {
            JSONObject v = json.getJSONObject("version");
            this.version = new Version();
            this.version.versionCode = v.getInt("versionCode");
            this.version.versionName = v.getString("versionName");
            this.version.url = v.getString("url");
            this.version.forceUpdate = v.getInt("forceUpdate");
        }
    }

    public Integer getLoginState() {
        return loginState;
    }

    public void setLoginState(Integer loginState) {
        this.loginState = loginState;
    }

    public Integer getEmailLoginState() {
        return emailLoginState;
    }

    public void setEmailLoginState(Integer emailLoginState) {
        this.emailLoginState = emailLoginState;
    }

    public Integer getSocialLoginState() {
        return socialLoginState;
    }

    public void setSocialLoginState(Integer socialLoginState) {
        this.socialLoginState = socialLoginState;
    }

    public String[] getSocialLoginTypes() {
        return socialLoginTypes;
    }

    public void setSocialLoginTypes(String[] socialLoginTypes) {
        this.socialLoginTypes = socialLoginTypes;
    }

    public Integer getPayState() {
        return payState;
    }

    public void setPayState(Integer payState) {
        this.payState = payState;
    }

    public Version getVersion() {
        return version;
    }

    public void setVersion(Version version) {
        this.version = version;
    }

    public Integer getProtocolState() {
        return protocolState;
    }

    public void setProtocolState(Integer protocolState) {
        this.protocolState = protocolState;
    }

    public String getPrivacyProtocolUrl() {
        return privacyProtocolUrl;
    }

    public void setPrivacyProtocolUrl(String privacyProtocolUrl) {
        this.privacyProtocolUrl = privacyProtocolUrl;
    }

    public String getUserProtocolUrl() {
        return userProtocolUrl;
    }

    public void setUserProtocolUrl(String userProtocolUrl) {
        this.userProtocolUrl = userProtocolUrl;
    }

    public String getGoogleWebClientId() {
        return googleWebClientId;
    }

    public void setGoogleWebClientId(String googleWebClientId) {
        this.googleWebClientId = googleWebClientId;
    }

    /**
     * Update information for the app; forceUpdate is an integer flag read through isForceUpdate.
     */
    public static final class Version{
        private Integer versionCode;
        private String versionName;
        private String url;
        private Integer forceUpdate;

        public Integer getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(Integer versionCode) {
            this.versionCode = versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public Integer getForceUpdate() {
            return forceUpdate;
        }

        /**
         * Only the value 1 counts as forced; 0, 2 or any other number gives false. The Integer is
         * unboxed for the comparison, so it must be set first.
         */
        public boolean isForceUpdate() {
            return forceUpdate == 1;
        }

        public void setForceUpdate(Integer forceUpdate) {
            this.forceUpdate = forceUpdate;
        }
    }
}
