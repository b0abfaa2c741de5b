package com.ug.sdk.store;

import android.text.TextUtils;

import com.ug.sdk.app.ApplicationHolder;
import com.ug.sdk.common.log.Log;
import com.ug.sdk.common.utils.StoreUtils;
import com.ug.sdk.data.UGEmailAccount;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the last email account's email (never its password) across app restarts, as one JSON
 * string in the SDK preferences.
 */
public class EmailAccountStore {
    private static final String KEY = "ug_email_account";
    private static EmailAccountStore instance;

    private EmailAccountStore() {
    }

    public static EmailAccountStore getInstance() {
        if (instance == null) {
            instance = new EmailAccountStore();
        }
        return instance;
    }

    /**
     * account must not be null: only JSONException is caught here. Each save replaces the one
     * before.
     */
    public void saveEmailAccount(UGEmailAccount account) {
        try {
            JSONObject json = new JSONObject();
            // only the email: a password kept on the device could be read back from it
            json.put("email", account.getEmail());
            StoreUtils.putString(ApplicationHolder.getCurrApplication(), KEY, json.toString());
        } catch (JSONException e) {
            Log.e("UGSDK", "save email account failed.", e);
        }
    }

    /**
     * The saved account, or null when there is none.
     */
    public UGEmailAccount getEmailAccount() {
        String saved = StoreUtils.getString(ApplicationHolder.getCurrApplication(), KEY);
        // Nothing saved yet, or an empty string, gives null.
        if (TextUtils.isEmpty(saved)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(saved);
            // The password always reads back as null.
            return new UGEmailAccount(json.optString("email", null), null);
        } catch (JSONException e) {
            Log.e("UGSDK", "read email account failed.", e);
            return null;
        }
    }
}
