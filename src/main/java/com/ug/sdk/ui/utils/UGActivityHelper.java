package com.ug.sdk.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.ug.sdk.common.utils.ResourceUtils;

public class UGActivityHelper {

    /**
     * Starts the intent for a result; the result comes back to the activity's onActivityResult.
     */
    public static void startForActivity(Activity activity, Intent intent, int requestCode) {
        // A negative requestCode starts the activity without any result coming back.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Shows the tip (a "R.string.x" name or plain text) and returns true when the field is empty.
     */
    public static boolean checkEmpty(Context context, EditText editText, String tip) {
        // Only an empty string counts as empty; a field holding just spaces passes.
        if (TextUtils.isEmpty(editText.getText().toString())) {
            ResourceUtils.showTip(context, tip);
            return true;
        }
        return false;
    }
}
