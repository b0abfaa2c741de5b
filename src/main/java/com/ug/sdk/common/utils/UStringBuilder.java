/*
 * Wraps a StringBuilder and exposes only append, length and toString.
 */
package com.ug.sdk.common.utils;

/**
 * A small chaining string builder.
 */
public class UStringBuilder {
    private final StringBuilder builder = new StringBuilder();

    /**
     * Returns this so calls can be chained, and a null str appends "null" as StringBuilder does.
     */
    public UStringBuilder append(String str) {
        builder.append(str);
        return this;
    }

    public int length() {
        return builder.length();
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}
