// Stand-in for the Adjust SDK (com.adjust.sdk:adjust-android), which cannot be had here.
package com.adjust.sdk;

public class AdjustAttribution {
}
