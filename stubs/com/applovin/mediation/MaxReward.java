// Stand-in for AppLovin MAX (ad service; cannot be had here): the reward a watched ad gives.
package com.applovin.mediation;

public class MaxReward {
}
