/*
 * Contract UGPay uses with a payment plugin: pay a created order, report busy state and pay type,
 * recheck failed orders, tear down.
 */
package com.ug.sdk.plugin.pay;

import android.app.Activity;
import android.content.Context;

import com.ug.sdk.data.UGOrder;
import com.ug.sdk.plugin.IPlugin;

public interface IPay extends IPlugin {
    public static final String TYPE = "pay";

    void pay(final Activity context, UGOrder order);

    boolean isPaying();

    int getPayType();

    void checkFailedOrder(Activity context);

    void destroy(Context context);
}
