// Stand-in for Play Core's ReviewInfo (com.google.android.play:core), which cannot be had here:
// the token a requested review flow hands back, passed on to launchReviewFlow.
package com.google.android.play.core.review;

public final class ReviewInfo {

    ReviewInfo() {
    }
}
