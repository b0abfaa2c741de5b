package com.ug.sdk.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import java.util.Locale;

/**
 * Looks resources up by name ("R.type.name") in the app's own package, so the SDK needs no R class.
 */
public class ResourceUtils {
    /**
     * Bound to the main looper when the class loads, so posts from any thread run on the UI
     * thread.
     */
    private static final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * "R.layout.ug_layout_login" resolves to the id of layout ug_layout_login; 0 when there is none.
     */
    public static int getResourceID(Context context, String name) {
        // name needs at least three dot-separated parts; the lookup uses the app's package, not a
        // library's.
        String[] parts = name.split("\\.");
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }

    public static String getString(Context context, String name) {
        return context.getResources().getString(getResourceID(context, name));
    }

    public static View getView(Activity activity, String name) {
        return activity.findViewById(getResourceID(activity, name));
    }

    public static View getViewByParent(View parent, String name) {
        return parent.findViewById(getResourceID(parent.getContext(), name));
    }

    public static View getViewByWindow(Window window, String name) {
        return window.findViewById(getResourceID(window.getContext(), name));
    }

    /**
     * A message given as "R.string.x" is shown as that string; any other text is shown as it is.
     */
    public static void showTip(final Context context, final String msg) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Only the exact prefix "R.string." is looked up, and that name must exist; other
                // text, including null, is passed as it is.
                String text = msg != null && msg.startsWith("R.string.") ? getString(context, msg) : msg;
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs at once when called on the main thread, otherwise posts to it.
     */
    public static void runOnUIThread(Runnable runnable) {
        // Comparing loopers avoids a post, so a caller on the main thread sees the runnable finish
        // before this returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            uiHandler.post(runnable);
        }
    }

    /**
     * The device language as a BCP 47 tag, e.g. "en-US", as sent in Accept-Language.
     */
    public static String getCurrLanguage() {
        return Locale.getDefault().toLanguageTag();
    }
}
