/*
 * Builds menu action labels for a message. Delete and forward are always included, and recall is
 * added only for a message sent by the current user that was sent successfully.
 */
package com.android.gmacs.chat.view;

import com.common.gmacs.msg.IMMessage;

import java.util.ArrayList;

public class ChatMenuItems {
    public static final String ACTION_DELETE = "删除";
    public static final String ACTION_FORWARD = "转发";
    public static final String ACTION_RECALL = "撤回";
    public static final String ACTION_QUOTE = "引用";

    public static ArrayList<String> getMessageMenuItems(IMMessage message) {
        ArrayList<String> items = new ArrayList<>();
        items.add(ACTION_DELETE);
        items.add(ACTION_FORWARD);
        // A null content or null wrapped message skips recall instead of failing.
        if (message != null && message.message != null
                && message.message.isSentBySelf
                && message.message.isMsgSendSuccess()) {
            items.add(ACTION_RECALL);
        }
        return items;
    }

    public static ArrayList<String> getDeleteOnlyMenuItems() {
        ArrayList<String> items = new ArrayList<>();
        items.add(ACTION_DELETE);
        return items;
    }
}
