/*
 * Holds a user sync reply: the response head, an end flag and a long link id.
 */
package com.dortefen.wchat.response;

public class SyncUsersResponseInfo {
    public ResponseHead responseHead;
    public boolean isUserSyncEnd;
    public long userLinkId;
}
