/*
 * Picks the holder class for a forwarded message from its show type. "text" gets ForwardTextHolder
 * and any other non-empty type gets ForwardUniversalHolder; each result comes back with its
 * position and show type already set.
 */
package chat.forward;

import android.text.TextUtils;

import com.common.gmacs.parse.message.BatchForwardMsgItem;

public class ForwardMsgHolderFactory {
    public static ForwardMsgHolder create(BatchForwardMsgItem batchForwardMsgItem, int position) {
        return createForShowType(batchForwardMsgItem.message.getMsgContent().getShowType(), position);
    }

    public static ForwardMsgHolder createForShowType(String showType, int position) {
        // TextUtils.isEmpty is true for both null and "", so a message without a show type yields
        // null, and callers must check for that.
        if (TextUtils.isEmpty(showType)) {
            return null;
        }
        ForwardMsgHolder forwardMsgHolder;
        switch (showType) {
            case "text":
                forwardMsgHolder = new ForwardTextHolder();
                break;
            default:
                forwardMsgHolder = new ForwardUniversalHolder();
                break;
        }
        forwardMsgHolder.setPosition(position);
        forwardMsgHolder.setShowType(showType);

        return forwardMsgHolder;
    }
}
