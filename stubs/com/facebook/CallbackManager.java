// Stand-in for the Facebook SDK's CallbackManager, which cannot be had here: holds the login
// callback registered with it, which LoginManager calls when a test answers the login.
package com.facebook;

public class CallbackManager {

    /** The callback LoginManager.registerCallback put here; null once unregistered. */
    public volatile FacebookCallback<?> callback;

    private CallbackManager() {
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
