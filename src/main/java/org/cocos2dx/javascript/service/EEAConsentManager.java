package org.cocos2dx.javascript.service;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Gathers EEA consent through Google UMP: updates the consent info, shows the consent form if
 * it is required, then tells the listener once, with the error or null.
 */
public class EEAConsentManager {
    private static EEAConsentManager instance;
    private final ConsentInformation consentInformation;

    public interface OnConsentGatheringCompleteListener {
        void consentGatheringComplete(FormError error);
    }

    private EEAConsentManager(Context context) {
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    /**
     * The context counts only on the first call. Later calls ignore it and return the first
     * instance.
     */
    public static EEAConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new EEAConsentManager(context);
        }
        return instance;
    }

    public void gatherConsent(final Activity activity, final OnConsentGatheringCompleteListener listener) {
        // Built with no options set, so no debug geography and no under-age tag.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        // If the update fails, the error goes straight to the listener and no form is tried. If it
        // succeeds, the form is shown only when consent requires it, and the listener gets its
        // error or null.
        consentInformation.requestConsentInfoUpdate(activity, params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity,
                        listener::consentGatheringComplete),
                listener::consentGatheringComplete);
    }
}
