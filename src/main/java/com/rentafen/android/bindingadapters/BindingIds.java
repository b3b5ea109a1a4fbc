/*
 * Holds two int constants: _all as 0 and profile as 1.
 */
package com.rentafen.android.bindingadapters;

public class BindingIds {

    public static final int _all = 0;

    public static final int profile = 1;
}
