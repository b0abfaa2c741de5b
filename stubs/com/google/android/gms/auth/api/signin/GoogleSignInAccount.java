// Stand-in for Google Sign-In's GoogleSignInAccount (play-services-auth), which cannot be had
// here: the account data a test answered the sign-in with.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.text.TextUtils;

public class GoogleSignInAccount {

    private final String id;
    private final String displayName;
    private final String email;
    private final String idToken;

    GoogleSignInAccount(String id, String displayName, String email, String idToken) {
        this.id = id;
        this.displayName = displayName;
        this.email = email;
        this.idToken = idToken;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getIdToken() {
        return idToken;
    }

    public Account getAccount() {
        return TextUtils.isEmpty(email) ? null : new Account(email, "com.google");
    }
}
