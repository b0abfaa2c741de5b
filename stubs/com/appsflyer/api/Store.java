// Stand-in for the AppsFlyer purchase connector's Store (com.appsflyer:purchase-connector), which cannot be had here.
package com.appsflyer.api;

public enum Store {
    GOOGLE
}
