package com.rentafen.android.decorate;

/**
 * Same ids as BR and the mapper's id-to-name table.
 */
public class AppBindingIds {

    public static final int _all = 0;

    public static final int profile = 21;
}
