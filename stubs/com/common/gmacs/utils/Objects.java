package com.common.gmacs.utils;

/** Stand-in for the IM core SDK's hash helper (closed SDK com.common.gmacs). */
public class Objects {
    public static int hash(Object... values) {
        return java.util.Arrays.hashCode(values);
    }
}
