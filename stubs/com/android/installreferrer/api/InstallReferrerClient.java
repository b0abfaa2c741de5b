// Stand-in for the Play Install Referrer library (com.android.installreferrer:installreferrer),
// which talks to the Play Store app. The Play Store is absent here, so a connection is never made:
// startConnection answers SERVICE_UNAVAILABLE (directly, on the caller's thread).
package com.android.installreferrer.api;

import android.content.Context;
import android.util.Log;

public class InstallReferrerClient {

    private static final String TAG = "InstallReferrer";

    public static final class InstallReferrerResponse {
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int FEATURE_NOT_SUPPORTED = 2;

        private InstallReferrerResponse() {
        }
    }

    public static final class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        public InstallReferrerClient build() {
            return new InstallReferrerClient(context);
        }
    }

    private final Context context;

    InstallReferrerClient(Context context) {
        this.context = context;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(InstallReferrerStateListener listener) {
        Log.i(TAG, "startConnection for " + context.getPackageName() + ": Play Store absent, SERVICE_UNAVAILABLE");
        listener.onInstallReferrerSetupFinished(InstallReferrerResponse.SERVICE_UNAVAILABLE);
    }

    /** Only valid on a connected client, which this stand-in never has. */
    public ReferrerDetails getInstallReferrer() {
        throw new IllegalStateException("Install referrer service is not connected (Play Store absent)");
    }

    public void endConnection() {
        Log.i(TAG, "endConnection");
    }
}
