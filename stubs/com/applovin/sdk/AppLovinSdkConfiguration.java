// Stand-in for AppLovin's SDK (ad service; cannot be had here): the configuration an initialised
// SDK hands back. Nothing in it is read.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
