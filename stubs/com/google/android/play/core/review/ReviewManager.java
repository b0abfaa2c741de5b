// Stand-in for Play Core's in-app review (com.google.android.play:core; the Play Store app is
// absent here): a review flow is always granted, and launching it is logged and counted in place
// of showing the store's dialog, then completes.
package com.google.android.play.core.review;

import android.app.Activity;
import android.util.Log;

import com.google.android.play.core.tasks.Task;

import java.util.concurrent.atomic.AtomicInteger;

public class ReviewManager {

    private static final String TAG = "ReviewManager";

    /** How many review flows were launched; tests read and reset it. */
    public static final AtomicInteger launchCount = new AtomicInteger();

    ReviewManager() {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        Log.i(TAG, "requestReviewFlow: granted");
        return new Task<>(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        int n = launchCount.incrementAndGet();
        Log.i(TAG, "launchReviewFlow #" + n + " from " + activity + ": review dialog launched");
        return new Task<>(null);
    }
}
