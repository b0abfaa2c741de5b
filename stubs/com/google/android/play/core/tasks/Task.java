// Stand-in for Play Core's Task (com.google.android.play:core), which cannot be had here.
// Tasks made by the review stand-in are already complete; a listener added to one is called
// directly on the caller's thread (no hop to the main looper).
package com.google.android.play.core.tasks;

public class Task<T> {

    private final T result;

    /** A task that has completed successfully with the given result. */
    public Task(T result) {
        this.result = result;
    }

    public boolean isSuccessful() {
        return true;
    }

    public T getResult() {
        return result;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
