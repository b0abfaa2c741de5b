// Stand-in for Google UMP (consent service; cannot be had here): the consent form's dismissed
// listener, called with the form's error or null.
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
