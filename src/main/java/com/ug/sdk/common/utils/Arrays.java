/*
 * Null-tolerant membership test over an object array that compares with equals.
 */
package com.ug.sdk.common.utils;

public class Arrays {

    public static <T> boolean contain(T[] array, T value) {
        if (array == null) return false;
        for (T item : array) {
            // A null item matches only a null value.
            if (item == null ? value == null : item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
