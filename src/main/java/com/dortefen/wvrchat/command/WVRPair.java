package com.dortefen.wvrchat.command;

/** An IM user id and source, as one invitee of a multi-party VR room. */
public class WVRPair {
    public final String userId;
    public final int source;

    public WVRPair(String userId, int source) {
        this.userId = userId;
        this.source = source;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WVRPair && ((WVRPair) o).userId.equals(userId) && ((WVRPair) o).source == source;
    }

    @Override
    public int hashCode() {
        return userId.hashCode() * 31 + source;
    }
}
