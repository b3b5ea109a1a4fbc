package com.dortefen.loginsdk.external;

/**
 * A login page that handles the back key itself; true when it did.
 */
public interface OnBackListener {

    boolean onBack();
}
