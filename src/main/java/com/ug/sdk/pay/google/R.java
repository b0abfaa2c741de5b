package com.ug.sdk.pay.google;

public final class R {
    private R(){}
}
