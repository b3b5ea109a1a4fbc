package com.common.gmacs.parse.message;

/** Stand-in for the IM core SDK's answer to an accepted friend request (closed SDK com.common.gmacs). */
public class AcceptFriendMessage {
    public long acceptTime;
}
