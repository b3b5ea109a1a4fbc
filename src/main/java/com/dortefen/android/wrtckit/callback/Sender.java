/*
 * Sends content with source and status to a recipient and reports the message id.
 */
package com.dortefen.android.wrtckit.callback;

public interface Sender {

    void send(String to, int source, String content, int status, SendCallback callback);

    interface SendCallback {

        void onSent(String msgId);

    }

}
