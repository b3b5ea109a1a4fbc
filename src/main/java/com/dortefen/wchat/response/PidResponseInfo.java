/*
 * Holds a reply made of the response head and one pid string.
 */
package com.dortefen.wchat.response;

public class PidResponseInfo {
    public ResponseHead responseHead;
    public String pid;
}
