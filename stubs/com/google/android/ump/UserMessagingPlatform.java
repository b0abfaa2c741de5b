// Stand-in for Google UMP (consent service; cannot be had here): consent is not required on this
// device, so no form is shown and the form step completes with no error.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation();
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        System.out.println("ump: loadAndShowConsentFormIfRequired -> not required, no form");
        listener.onConsentFormDismissed(null);
    }
}
