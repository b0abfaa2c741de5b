/*
 * Holds the integer check state reported when an order completes.
 */
package com.ug.sdk.data;

public class UGOrderCompleteResult {
    private int checkState;

    public int getCheckState() {
        return checkState;
    }

    public void setCheckState(int checkState) {
        this.checkState = checkState;
    }
}
