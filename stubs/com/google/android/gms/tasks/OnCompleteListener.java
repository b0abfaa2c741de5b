// Stand-in for Google Play services' OnCompleteListener (play-services-tasks), which cannot be had here.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
