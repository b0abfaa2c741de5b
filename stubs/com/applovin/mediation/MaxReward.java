// Stand-in for AppLovin MAX (ad service; cannot be had here): the reward a watched ad gives.
package com.applovin.mediation;

public class MaxReward {
    private final int mAmount;
    private final String mLabel;

    public MaxReward(int amount, String label) {
        mAmount = amount;
        mLabel = label;
    }

    public int getAmount() {
        return mAmount;
    }

    public String getLabel() {
        return mLabel;
    }
}
