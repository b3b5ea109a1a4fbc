package com.common.gmacs.msg.format;

/** Stand-in for the IM core SDK's text format span (closed SDK com.common.gmacs): a coloured, maybe bold, maybe linked range of a text message. */
public class Format {
    /** Hex colour without '#', e.g. "FF6600". */
    public String color;
    public String url;
    public boolean isBold;
}
