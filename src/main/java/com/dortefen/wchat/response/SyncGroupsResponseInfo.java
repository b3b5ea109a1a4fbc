/*
 * Holds a group sync reply: the response head, an end flag and a long link id.
 */
package com.dortefen.wchat.response;

public class SyncGroupsResponseInfo {

    public ResponseHead responseHead;
    public boolean isGroupSyncEnd;
    public long groupLinkId;
}
