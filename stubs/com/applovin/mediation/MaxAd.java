// Stand-in for AppLovin MAX (ad service; cannot be had here): an ad that was loaded.
package com.applovin.mediation;

public class MaxAd {
}
