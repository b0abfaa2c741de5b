package com.ug.sdk.data;

/**
 * Email and password of the last email login; EmailAccountStore keeps only the email, to fill the
 * login form.
 */
public class UGEmailAccount {
    private String email;
    /**
     * No setters, so both values are fixed at construction.
     */
    private String password;

    public UGEmailAccount(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }
}
