/*
 * Saves the logged-in user's uid, names, token, account type and new-account flag as one JSON
 * string under a single preferences key. getLoginedUser parses that string back into a new UGUser.
 * deleteLoginedUser removes the key.
 */
package com.ug.sdk.store;

import android.text.TextUtils;

import com.ug.sdk.app.ApplicationHolder;
import com.ug.sdk.common.log.Log;
import com.ug.sdk.common.utils.StoreUtils;
import com.ug.sdk.data.UGUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the last logged in user across app restarts, as one JSON string in the SDK preferences.
 */
public class UserStore {
    private static final String KEY = "ug_logined_user";
    private static UserStore instance;

    private UserStore() {
    }

    public static UserStore getInstance() {
        if (instance == null) {
            instance = new UserStore();
        }
        return instance;
    }

    public void saveLoginedUser(UGUser user) {
        try {
            JSONObject json = new JSONObject();
            json.put("uid", user.getUid());
            json.put("name", user.getName());
            json.put("loginName", user.getLoginName());
            json.put("token", user.getToken());
            json.put("accountType", user.getAccountType());
            // The boolean is stored as 1 or 0 because it is read back with optInt and passed to
            // setNewAccount as an int.
            json.put("newAccount", user.isNewAccount() ? 1 : 0);
            StoreUtils.putString(ApplicationHolder.getCurrApplication(), KEY, json.toString());
        } catch (JSONException e) {
            Log.e("UGSDK", "save logined user failed.", e);
        }
    }

    /**
     * The saved user, or null when there is none.
     */
    public UGUser getLoginedUser() {
        String saved = StoreUtils.getString(ApplicationHolder.getCurrApplication(), KEY);
        // When nothing is saved, null is returned without parsing.
        if (TextUtils.isEmpty(saved)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(saved);
            UGUser user = new UGUser();
            // When put was given a null value, org.json omits the key, so a field that was null
            // when saved is read back as null here rather than as an empty string.
            user.setUid(json.optString("uid", null));
            user.setName(json.optString("name", null));
            user.setLoginName(json.optString("loginName", null));
            user.setToken(json.optString("token", null));
            // A missing key reads back as 0.
            user.setAccountType(json.optInt("accountType"));
            user.setNewAccount(json.optInt("newAccount"));
            return user;
        } catch (JSONException e) {
            Log.e("UGSDK", "read logined user failed.", e);
            return null;
        }
    }

    public void deleteLoginedUser() {
        StoreUtils.delete(ApplicationHolder.getCurrApplication(), KEY);
    }
}
