/*
 * Shows a group notification tip in which user placeholders inside the text are replaced with
 * display names. setMessage copies the message text into a SpannableStringBuilder once. It passes
 * that text to replaceUserSpans together with the message's user spans and a resolver backed by
 * the chat session, then caches the result on the message. The static helpers take any Editable
 * and lookup, so they do not depend on this view's state.
 */
package chat.message.view;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.gmacs.R;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.IMGroupNotificationMsg;
import com.common.gmacs.parse.contact.GroupMember;

import app.lanvatix.GroupMemberLookup;

import java.util.List;

public class GroupNotificationView extends IMMessageView {
    /**
     * Shown in place of a placeholder when the span's user is the current client's own account.
     */
    public static final String SELF_LABEL = "你";

    /**
     * Looks members up through chatSession at call time, so it uses whichever session the view is
     * bound to when setMessage runs.
     */
    public GroupMemberLookup memberResolver = new GroupMemberLookup() {
        @Override
        public GroupMember findGroupMember(String userId, int userSource) {
            return chatSession.getGroupMember(userId, userSource);
        }
    };

    public static void replaceUserSpans(WChatClient client, Editable targetText, List<IMGroupNotificationMsg.UserSpan> users, GroupMemberLookup resolver) {
        replaceUserSpansLimit(client, targetText, users, resolver, Integer.MAX_VALUE);
    }

    /**
     * Only the first maxCount spans of the list are considered, and replaceUserSpans passes
     * Integer.MAX_VALUE to take all of them.
     */
    public static void replaceUserSpansLimit(WChatClient client, Editable targetText, List<IMGroupNotificationMsg.UserSpan> users, GroupMemberLookup resolver, int maxCount) {
        if (TextUtils.isEmpty(targetText) || users == null || users.size() <= 0) {
            return;
        }

        int replaceCount = Math.min(maxCount, users.size());
        // Spans are handled from last to first, so a replacement that changes the text length
        // never shifts the offsets of spans still waiting. Example: in "A joined with B" with
        // spans [0,1) and [14,15), replacing [14,15) first leaves [0,1) correct.
        for (int i = replaceCount - 1; i >= 0; i--) {
            IMGroupNotificationMsg.UserSpan userSpan = users.get(i);
            if (userSpan == null) {
                continue;
            }
            String name = null;

            if (client.isSelf(userSpan.id, userSpan.source)) {
                name = SELF_LABEL;
            } else if (resolver != null) {
                GroupMember member = resolver.findGroupMember(userSpan.id, userSpan.source);
                if (member != null) {
                    name = member.getNameToShow();
                }
            }

            // A span is left unchanged when no name was found, or when its range is empty,
            // reversed or past the current end of the text.
            if (!TextUtils.isEmpty(name) && userSpan.posStart >= 0 && userSpan.posEnd <= targetText.length()
                && userSpan.posStart < userSpan.posEnd) {
                targetText.replace(userSpan.posStart, userSpan.posEnd, name);
            }
        }
    }

    @Override
    public void setMessage(IMMessage message) {
        super.setMessage(message);

        IMGroupNotificationMsg notiFicationMsg = (IMGroupNotificationMsg) this.message;
        if (notiFicationMsg.showTextCache == null) {
            notiFicationMsg.showTextCache = new SpannableStringBuilder(notiFicationMsg.text);
            replaceUserSpans(chatSession.getClient(), notiFicationMsg.showTextCache, notiFicationMsg.users, memberResolver);
        }

        ((TextView) rootView).setText(notiFicationMsg.showTextCache);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int maxWidth) {
        rootView = inflater.inflate(R.layout.gmacs_adapter_msg_content_tip, parent, false);
        return rootView;
    }
}
