/*
 * Holds no members; the private constructor blocks instantiation.
 */
package com.dortefen.common;

public final class Utils {
    private Utils() {
    }
}
