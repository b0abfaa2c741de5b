/*
 * Receives the final outcome of one login request: the user on success, or a code and message.
 */
package com.ug.sdk.service.login;

import com.ug.sdk.data.UGUser;

public interface ILoginResultListener {

    void onLoginSuccess(UGUser ugUser);

    void onLoginFailed(int code, String msg);
}
