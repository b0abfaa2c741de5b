/*
 * Mutable request the game builds for one payment: product, price and currency, its own order
 * reference, the buying role and server, a pay type, and the server order once one exists.
 * GooglePay reads only orderResult from it, and reports through this object back to UGPay.
 */
package com.ug.sdk.data;

/**
 * A payment the game asks for; price is in cents. orderResult is the server order, set once it
 * is created. orderType is never set by the SDK, so it is sent as 0.
 */
public class UGOrder {
    private String productID;
    private String productName;
    private String productDesc;
    /**
     * A boxed Integer, so it stays null when never set, and with prices in cents 990 stands for
     * 9.90.
     */
    private Integer price;
    private String currency;
    private String cpOrderID;
    private String extra;
    private String payNotifyUrl;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private String vip;
    private String serverID;
    private String serverName;
    /**
     * Primitive int, so it reads 0 until set, and GooglePay reports 1 as its own pay type.
     */
    private int payType;
    private int orderType;
    /**
     * GooglePay.pay reads getRealProductID and getOrderID from this without a null check, so it
     * must be set before that call or pay throws a NullPointerException.
     */
    private UGOrderResult orderResult;

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCpOrderID() {
        return cpOrderID;
    }

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    /**
     * Has no setter, so this getter always returns the default 0.
     */
    public int getOrderType() {
        return orderType;
    }

    public UGOrderResult getOrderResult() {
        return orderResult;
    }

    /**
     * Replaces any earlier result, and the same object is what GooglePay later passes to UGPay on
     * success.
     */
    public void setOrderResult(UGOrderResult orderResult) {
        this.orderResult = orderResult;
    }
}
