/*
 * Callback interface that hands a single Message to its implementer.
 */
package com.android.gmacs.chat.view.widget;

import com.common.gmacs.parse.message.Message;

public interface MessageListener {
    void onMessage(Message message);
}
