// Stand-in for the Play Install Referrer library's ReferrerDetails (what a connected client would
// read from the Play Store; never produced here, as the Play Store is absent).
package com.android.installreferrer.api;

public class ReferrerDetails {

    private final String installReferrer;

    public ReferrerDetails(String installReferrer) {
        this.installReferrer = installReferrer;
    }

    public String getInstallReferrer() {
        return installReferrer;
    }
}
