package com.ug.sdk.data;

/**
 * A logged in account as the server returns it. accountType is the login way (1 visitor, 2
 * email, 3 Google, 4 Facebook); newAccount is 1 when the login created the account.
 */
public class UGUser {
    private String uid;
    private String name;
    private String loginName;
    private String token;
    private int accountType;
    /**
     * Kept as the server's int; isNewAccount treats only 1 as new and any other value as not new.
     */
    private int newAccount;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public boolean isNewAccount() {
        return newAccount == 1;
    }

    public void setNewAccount(int newAccount) {
        this.newAccount = newAccount;
    }
}
