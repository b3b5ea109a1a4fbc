package com.dortefen.wvrchat;

/** Codes of the VR chat server. */
public class WVRConst {
    /** An order that can still be grabbed. */
    public static final int ORDER_STATUS_ACTIVE = 1;
}
