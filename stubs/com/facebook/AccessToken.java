// Stand-in for the Facebook SDK's AccessToken (com.facebook.android:facebook-login), which cannot
// be had here: the token of the current Facebook sign-in, set when a test answers a login as
// signed in and cleared by LoginManager.logOut.
package com.facebook;

public class AccessToken {

    private static volatile AccessToken current;

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    /**
     * No expiry check here, unlike the Facebook SDK.
     */
    public static boolean isCurrentAccessTokenActive() {
        return current != null;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
