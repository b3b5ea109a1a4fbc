package com.common.gmacs.msg.data;

import com.common.gmacs.msg.IMMessage;

/** Stand-in for the IM core SDK's "location" message content (closed SDK com.common.gmacs). */
public class IMLocationMsg extends IMMessage {
    public double mLongitude;
    public double mLatitude;
    public String mAddress;

    public IMLocationMsg() {
        super("location");
    }

    public IMLocationMsg(double longitude, double latitude, String address, String extra) {
        this();
        mLongitude = longitude;
        mLatitude = latitude;
        mAddress = address;
        this.extra = extra;
    }

    @Override
    public String getPlainText() {
        return "[位置]" + (mAddress == null ? "" : mAddress);
    }
}
