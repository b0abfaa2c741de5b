/*
 * Client for the account endpoints: device init, email codes, registration, guest upgrade, email,
 * token and platform login, and password reset. Each method builds an ApiRequest whose callback
 * turns the reply into the listener's result. init parses a UGConfig, the login-style calls parse
 * a UGUser through parseLoginResult, and the rest pass null on success. Server and network
 * failures are forwarded with ApiRequest's code and message unchanged.
 */
package com.ug.sdk.api.impl;

import android.text.TextUtils;

import com.ug.sdk.api.ApiRequest;
import com.ug.sdk.api.IApiListener;
import com.ug.sdk.api.IResponseCallback;
import com.ug.sdk.common.constants.Constants;
import com.ug.sdk.common.log.Log;
import com.ug.sdk.config.UGConfig;
import com.ug.sdk.data.UGDevice;
import com.ug.sdk.data.UGUser;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApi {

    /**
     * 初始化接口
     *
     * @param device
     * @param listener
     */
    public static void init(UGDevice device, final IApiListener<UGConfig> listener) {
        // Sends the device identity; null or empty values are dropped by addParam, while deviceOS
        // and channelID are stringified first.
        new ApiRequest.Builder("/user/init")
                .addParam("deviceID", device.getDeviceID())
                .addParam("mac", device.getMac())
                .addParam("deviceType", device.getDeviceType())
                .addParam("deviceOS", "" + device.getDeviceOS())
                .addParam("deviceDpi", device.getDeviceDpi())
                .addParam("channelID", "" + device.getChannelID())
                .build().execute(new IResponseCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                try {
                    JSONObject dataJson = data.optJSONObject("data");
                    // Code 0 with no data object is still treated as a failure.
                    if (dataJson == null) {
                        listener.onFailed(ApiRequest.R_CODE_RESPONSE_ERROR,
                                "user/init failed. response parse failed");
                        return;
                    }
                    UGConfig config = new UGConfig();
                    // fromJson is the only call in this try block that is declared to throw
                    // JSONException, so the catch below covers a config that cannot be parsed.
                    config.fromJson(dataJson);
                    listener.onSuccess(config);
                } catch (JSONException e) {
                    Log.e("UGSDK", "user/init failed. response parse failed with exception.", e);
                    listener.onFailed(ApiRequest.R_CODE_RESPONSE_ERROR,
                            "user/init failed. response parse failed");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                listener.onFailed(code, msg);
            }
        });
    }

    /**
     * Both email-code calls post to /user/emailCode and differ only in validType: "2" here, "1" in
     * sendEmailCodeForReset.
     */
    public static void sendEmailCodeForRegister(String email, final IApiListener listener) {
        new ApiRequest.Builder("/user/emailCode")
                .addParam("email", email)
                .addParam("validType", "2")
                .build().execute(new IResponseCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                // The reply carries nothing the caller needs, so the listener gets null.
                listener.onSuccess(null);
            }

            @Override
            public void onFailed(int code, String msg) {
                listener.onFailed(code, msg);
            }
        });
    }

    /**
     * Same request as sendEmailCodeForRegister except that validType is "1".
     */
    public static void sendEmailCodeForReset(String email, final IApiListener listener) {
        new ApiRequest.Builder("/user/emailCode")
                .addParam("email", email)
                .addParam("validType", "1")
                .build().execute(new IResponseCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                listener.onSuccess(null);
            }

            @Override
            public void onFailed(int code, String msg) {
                listener.onFailed(code, msg);
            }
        });
    }

    public static void register(String email, String password, String code,
                                String deviceID, final IApiListener<UGUser> listener) {
        new ApiRequest.Builder("/user/register")
                .addParam("email", email)
                .addParam("password", password)
                .addParam("code", code)
                .addParam("deviceID", deviceID)
                .addParam("channelID", "0")
                .build().execute(new IResponseCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                // Parsed as an Email account. Code 0 with unusable data is reported here as
                // R_CODE_RESPONSE_ERROR, while upgrade, login, tokenLogin and platformLogin report
                // the same case as R_CODE_EXCEPTION.
                UGUser user = parseLoginResult(Constants.LoginType.Email, data);
                if (user != null) {
                    listener.onSuccess(user);
                } else {
                    listener.onFailed(ApiRequest.R_CODE_RESPONSE_ERROR,
                            "login response parse failed");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                listener.onFailed(code, msg);
            }
        });
    }


    /**
     * 游客账号升级接口
     * @param oldUser
     * @param email
     * @param password
     * @param code
     * @param listener
     */
    public static void upgrade(UGUser oldUser, String email, String password, String code,
                               final IApiListener<UGUser> listener) {
        // Sends the new email credentials together with the current uid and token of the account
        // being upgraded; the result is a new UGUser typed as Email.
        new ApiRequest.Builder("/user/upgrade")
                .addParam("email", email)
                .addParam("password", password)
                .addParam("code", code)
                .addParam("uid", oldUser.getUid())
                .addParam("token", oldUser.getToken())
                .build().execute(new IResponseCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                UGUser user = parseLoginResult(Constants.LoginType.Email, data);
                if (user != null) {
                    listener.onSuccess(user);
                } else {
                    listener.onFailed(ApiRequest.R_CODE_EXCEPTION,
                            "upgrade response parse failed");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                listener.onFailed(code, msg);
            }
        });
    }

    /**
     * 普通账号登录
     * @param email
     * @param password
     * @param deviceID
     * @param listener
     */
    public static void login(String email, String password, String deviceID,
                             final IApiListener<UGUser> listener) {
        // The result is typed as Email whatever the reply contains, because parseLoginResult takes
        // the type from its argument.
        new ApiRequest.Builder("/user/login")
                .addParam("email", email)
                .addParam("password", password)
                .addParam("deviceID", deviceID)
                .addParam("channelID", "0")
                .build().execute(new IResponseCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                UGUser user = parseLoginResult(Constants.LoginType.Email, data);
                if (user != null) {
                    listener.onSuccess(user);
                } else {
                    listener.onFailed(ApiRequest.R_CODE_EXCEPTION,
                            "login response parse failed");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                listener.onFailed(code, msg);
            }
        });
    }

    /**
     * Token登录
     * @param uid
     * @param token
     * @param deviceID
     * @param listener
     */
    public static void tokenLogin(int accountType, String uid, String token, String deviceID,
                                  final IApiListener<UGUser> listener) {
        // accountType is not sent. It is only stamped onto the returned UGUser, so the user keeps
        // whatever type the caller passes in.
        new ApiRequest.Builder("/user/autoLogin")
                .addParam("deviceID", deviceID)
                .addParam("token", token)
                .addParam("uid", uid)
                .build().execute(new IResponseCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                UGUser user = parseLoginResult(accountType, data);
                if (user != null) {
                    listener.onSuccess(user);
                } else {
                    listener.onFailed(ApiRequest.R_CODE_EXCEPTION,
                            "auto login response parse failed");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                listener.onFailed(code, msg);
            }
        });
    }

    /**
     * 平台登录的api
     * @param accountType
     * @param accountID
     * @param loginName
     * @param extraData
     * @param deviceID
     * @param listener
     */
    public static void platformLogin(final int accountType,
                                     String accountID, String loginName,
                                     String extraData, String deviceID,
                                     final IApiListener<UGUser> listener) {
        // An empty loginName or extraData becomes "", which addParam then drops, so the field is
        // omitted rather than sent blank. accountType is both sent and stamped on the result.
        ApiRequest request = new ApiRequest.Builder("/user/platformLogin")
                .addParam("accountType", "" + accountType)
                .addParam("accountID", accountID)
                .addParam("loginName", TextUtils.isEmpty(loginName) ? "" : loginName)
                .addParam("extraData", TextUtils.isEmpty(extraData) ? "" : extraData)
                .addParam("deviceID", deviceID)
                .addParam("channelID", "0")
                .build();

        Log.d("UGSDK", "platformLogin called in UserApi...");

        request.execute(new IResponseCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                UGUser user = parseLoginResult(accountType, data);
                if (user != null) {
                    listener.onSuccess(user);
                } else {
                    listener.onFailed(ApiRequest.R_CODE_EXCEPTION,
                            "login response parse failed");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                listener.onFailed(code, msg);
            }
        });
    }

    /**
     * 重置密码接口
     * @param email
     * @param newPassword
     * @param code
     * @param listener
     */
    public static void resetPassword(String email, String newPassword, String code,
                                     final IApiListener listener) {
        // The new password goes under the key password, the same key that register and login use.
        new ApiRequest.Builder("/user/resetPassword")
                .addParam("email", email)
                .addParam("password", newPassword)
                .addParam("code", code)
                .build().execute(new IResponseCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                listener.onSuccess(null);
            }

            @Override
            public void onFailed(int code, String msg) {
                listener.onFailed(code, msg);
            }
        });
    }

    /**
     * Returns null instead of throwing when data is missing or uid, name or token is absent, and
     * each caller turns that null into a failure. loginName and newAccount are optional and
     * default to "" and 0. accountType comes from the caller, not from the reply.
     */
    private static UGUser parseLoginResult(int accountType, JSONObject resultJson) {
        try {
            JSONObject dataJson = resultJson.optJSONObject("data");
            if (dataJson == null) {
                return null;
            }
            UGUser user = new UGUser();
            user.setUid(dataJson.getString("uid"));
            user.setName(dataJson.getString("name"));
            user.setLoginName(dataJson.optString("loginName", ""));
            user.setToken(dataJson.getString("token"));
            user.setNewAccount(dataJson.optInt("newAccount", 0));
            user.setAccountType(accountType);
            return user;
        } catch (JSONException e) {
            Log.e("UGSDK", "login failed. response parse failed with exception.", e);
            return null;
        }
    }
}
