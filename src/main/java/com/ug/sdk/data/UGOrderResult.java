/*
 * Holds the three identifiers the server returned when it created an order.
 */
package com.ug.sdk.data;

/**
 * The server order created for a payment; realProductID is the store's product id.
 */
public class UGOrderResult {
    private String orderID;
    private String productID;
    private String realProductID;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getRealProductID() {
        return realProductID;
    }

    public void setRealProductID(String realProductID) {
        this.realProductID = realProductID;
    }
}
