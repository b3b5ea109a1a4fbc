/*
 * Declares one callback carrying a result code, a message, a name and a bizAction string.
 */
package com.dortefen.loginsdk.alert;

public interface ResultListener {
    void onResult(int resultCode, String resultMsg, String name, String bizAction);
}
