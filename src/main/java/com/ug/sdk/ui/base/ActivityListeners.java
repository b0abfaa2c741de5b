/*
 * Keeps a duplicate-free list of IActivityListener objects and fans activity events out to them in
 * the order they were added. Only onActivityResult, onPause, onResume and onDestroy are relayed;
 * the interface's other callbacks are not forwarded from here.
 */
package com.ug.sdk.ui.base;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class ActivityListeners {
    private List<IActivityListener> listeners = new ArrayList<IActivityListener>();

    /**
     * Duplicates are found through contains, which uses equals, so adding the same listener twice
     * leaves one entry and one call per event.
     */
    public void addListener(IActivityListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(IActivityListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (IActivityListener listener : listeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onPause() {
        for (IActivityListener listener : listeners) {
            listener.onPause();
        }
    }

    public void onResume() {
        for (IActivityListener listener : listeners) {
            listener.onResume();
        }
    }

    public void onDestroy() {
        for (IActivityListener listener : listeners) {
            listener.onDestroy();
        }
    }

    public int size() {
        return listeners.size();
    }
}
