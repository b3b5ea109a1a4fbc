/*
 * Callback contract with a single no-argument hook, onComplete, for implementers to run when
 * notified.
 */
package com.android.gmacs.chat.view.widget;

public interface SendProgressListener {

    void onComplete();
}
