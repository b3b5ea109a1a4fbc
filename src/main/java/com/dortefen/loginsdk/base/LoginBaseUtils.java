/*
 * Holder class that cannot be instantiated and has no members.
 */
package com.dortefen.loginsdk.base;

public final class LoginBaseUtils {

    /**
     * 私有化构造器
     */
    private LoginBaseUtils() {

    }

}
