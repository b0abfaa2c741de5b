/*
 * Wraps the two order endpoints. createOrder posts an order's product, price, role and server
 * fields to /order/create and yields a UGOrderResult holding orderID, productID and realProductID.
 * completeOrder posts the purchase token and IDs to /order/complete/google and yields a
 * UGOrderCompleteResult holding checkState. Both forward request failures to the listener
 * unchanged and report a missing or malformed data object as R_CODE_RESPONSE_ERROR.
 */
package com.ug.sdk.api.impl;

import com.ug.sdk.api.ApiRequest;
import com.ug.sdk.api.IApiListener;
import com.ug.sdk.api.IResponseCallback;
import com.ug.sdk.common.log.Log;
import com.ug.sdk.data.UGOrder;
import com.ug.sdk.data.UGOrderCompleteResult;
import com.ug.sdk.data.UGOrderResult;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderApi {

    /**
     * 创建订单接口
     * @param order
     * @param uid
     * @param deviceID
     * @param listener
     */
    public static void createOrder(UGOrder order, String uid, String deviceID,
                                   final IApiListener<UGOrderResult> listener) {
        // Numeric fields are turned into strings with "" +. A null or empty string field, such as
        // an unset extra or vip, is left out by addParam. channelID is sent as "0" on every call.
        new ApiRequest.Builder("/order/create")
                .addParam("uid", uid)
                .addParam("channelID", "0")
                .addParam("deviceID", deviceID)
                .addParam("payType", "" + order.getPayType())
                .addParam("orderType", "" + order.getOrderType())
                .addParam("cpOrderID", order.getCpOrderID())
                .addParam("extra", order.getExtra())
                .addParam("payNotifyUrl", order.getPayNotifyUrl())
                .addParam("price", "" + order.getPrice())
                .addParam("currency", order.getCurrency())
                .addParam("productID", order.getProductID())
                .addParam("productName", order.getProductName())
                .addParam("productDesc", order.getProductDesc())
                .addParam("roleID", order.getRoleID())
                .addParam("roleName", order.getRoleName())
                .addParam("roleLevel", order.getRoleLevel())
                .addParam("serverID", order.getServerID())
                .addParam("serverName", order.getServerName())
                .addParam("vip", order.getVip())
                .build().execute(new IResponseCallback() {
            // Reached only after ApiRequest has seen code 0; the order details sit under the
            // reply's data object.
            @Override
            public void onSuccess(JSONObject data) {
                try {
                    JSONObject dataJson = data.optJSONObject("data");
                    // A reply with code 0 but no data object still fails, with
                    // R_CODE_RESPONSE_ERROR.
                    if (dataJson == null) {
                        listener.onFailed(ApiRequest.R_CODE_RESPONSE_ERROR,
                                "createOrder failed. response parse failed");
                        return;
                    }
                    UGOrderResult orderResult = new UGOrderResult();
                    // getString throws JSONException if any of the three keys is missing, and the
                    // catch turns that into R_CODE_RESPONSE_ERROR, so the listener never receives
                    // a partly filled result.
                    orderResult.setOrderID(dataJson.getString("orderID"));
                    orderResult.setProductID(dataJson.getString("productID"));
                    orderResult.setRealProductID(dataJson.getString("realProductID"));
                    listener.onSuccess(orderResult);
                } catch (JSONException e) {
                    Log.e("UGSDK", "createOrder failed. response parse failed with exception.", e);
                    listener.onFailed(ApiRequest.R_CODE_RESPONSE_ERROR,
                            "createOrder failed. response parse failed");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // Network, parse and server-side failures reach the caller with ApiRequest's
                // original code and message.
                listener.onFailed(code, msg);
            }
        });
    }


    /**
     * 订单完成接口
     * @param uid
     * @param orderID
     * @param realProductID
     * @param platformOrderID
     * @param purchaseToken
     * @param listener
     */
    public static void completeOrder(String uid, String orderID, String realProductID,
                                     String platformOrderID, String purchaseToken,
                                     final IApiListener<UGOrderCompleteResult> listener) {
        // Only these five fields are sent, and addParam drops any that are null or empty.
        new ApiRequest.Builder("/order/complete/google")
                .addParam("uid", uid)
                .addParam("orderID", orderID)
                .addParam("realProductID", realProductID)
                .addParam("purchaseToken", purchaseToken)
                .addParam("platformOrderID", platformOrderID)
                .build().execute(new IResponseCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                try {
                    JSONObject dataJson = data.optJSONObject("data");
                    if (dataJson == null) {
                        listener.onFailed(ApiRequest.R_CODE_RESPONSE_ERROR,
                                "completeOrder failed. response parse failed");
                        return;
                    }
                    UGOrderCompleteResult orderCompleteResult = new UGOrderCompleteResult();
                    // getInt throws when checkState is absent or cannot be read as an int;
                    // otherwise the value is passed on unchanged.
                    orderCompleteResult.setCheckState(dataJson.getInt("checkState"));
                    listener.onSuccess(orderCompleteResult);
                } catch (JSONException e) {
                    // Reported as R_CODE_RESPONSE_ERROR, the same as the missing-data case.
                    Log.e("UGSDK", "createOrder failed. response parse failed with exception.", e);
                    listener.onFailed(ApiRequest.R_CODE_RESPONSE_ERROR,
                            "createOrder failed. response parse failed");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // Failures from ApiRequest are passed through with their code and message.
                listener.onFailed(code, msg);
            }
        });
    }
}
