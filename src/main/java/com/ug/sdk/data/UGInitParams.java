/*
 * Immutable holder of the game's init values, where all three are fixed by the constructor and
 * have no setters.
 */
package com.ug.sdk.data;

/**
 * The game's init parameters; orientation 2 is landscape.
 */
public class UGInitParams {
    private String appID;
    private String appKey;
    /**
     * A plain int that is stored as given, with no check that it is a known orientation.
     */
    private int orientation;

    public UGInitParams(String appID, String appKey, int orientation) {
        this.appID = appID;
        this.appKey = appKey;
        this.orientation = orientation;
    }

    public String getAppID() {
        return appID;
    }

    public String getAppKey() {
        return appKey;
    }

    public int getOrientation() {
        return orientation;
    }
}
