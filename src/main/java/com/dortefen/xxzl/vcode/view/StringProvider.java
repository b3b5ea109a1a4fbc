package com.dortefen.xxzl.vcode.view;

/**
 * The captcha's encoded labels. Their encoded text is not in the tree, so none is given.
 */
public final class StringProvider {

    public static String slideText() {
        return "";
    }
}
