/*
 * Message list item bound to one client slot (clientIndex) that refreshes its cached rendering
 * when group member data changes. The item framework asks collectGroupMemberToFetch which members
 * a group message needs. When one of them changes, onGroupMemberInfoChanged drops the cached spans
 * through clearStaleSpans and posts a ClientCallbackEvent on the default EventBus so listeners can
 * redraw the item.
 */
package app.chat2;

import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.IMGroupNotificationMsg;
import com.common.gmacs.msg.data.IMModifyMsg;
import com.common.gmacs.msg.data.IMTextMsg;
import com.common.gmacs.parse.contact.GroupMember;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.parse.pair.Pair;
import com.common.gmacs.parse.talk.TalkType;
import com.dortefen.wchat.logic.chat.vm.MessageItem;

import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.chat.event.ClientCallbackEvent;

public class ChatMessageVm extends MessageItem {
    /**
     * Selects the WChatClient used for self checks and events; it stays 0 when the no-arg
     * constructor is used.
     */
    public int clientIndex = 0;
    public CharSequence spanText;

    /**
     * Returns the notify pairs only for group talks and only when the set is non-empty; every
     * other case, including a null message, yields null rather than an empty set.
     */
    @Override
    public HashSet<Pair> collectGroupMemberToFetch() {
        Message message = getMessage();
        if (message != null && TalkType.isGroupTalk(message)) {
            HashSet<Pair> pairs = MessageUtils.getNotifyPairs(clientIndex, message);
            if (pairs != null && !pairs.isEmpty()) {
                return pairs;
            }
        }
        return null;
    }

    /**
     * Clears cached display text so it is rebuilt with current names; assumes getMessage() is
     * non-null. Text messages are cleared once any at-entry has a source below 10000, group
     * notices once any such user is not the current user, and modify messages always.
     */
    public final void clearStaleSpans() {
        Message message = getMessage();
        IMMessage content = message.getMsgContent();
        if (content instanceof IMTextMsg) {
            Message.AtInfo[] atInfos = message.atInfoArray;
            if (atInfos != null) {
                for (Message.AtInfo at : atInfos) {
                    if (at.userSource < 10000) {
                        ((IMTextMsg) content).spannableString = null;
                        break;
                    }
                }
            }
        } else if (content instanceof IMGroupNotificationMsg) {
            IMGroupNotificationMsg notificationMsg = (IMGroupNotificationMsg) content;
            final List<IMGroupNotificationMsg.UserSpan> users = notificationMsg.users;
            if (users != null) {
                for (IMGroupNotificationMsg.UserSpan user : users) {
                    if (user != null && user.source < 10000 && !WChatClient.at(clientIndex).isSelf(user.id, user.source)) {
                        notificationMsg.showTextCache = null;
                        break;
                    }
                }
            }
        } else if (content instanceof IMModifyMsg) {
            ((IMModifyMsg) content).spannableString = null;
        }
    }

    @Override
    public void onGroupMemberInfoChanged(GroupMember member) {
        // Clearing must come before the post so a listener that redraws on the event rebuilds from
        // fresh data.
        clearStaleSpans();
        WChatClient client = WChatClient.at(clientIndex);
        EventBus.getDefault().post(new ClientCallbackEvent(client, this));
    }

    // =======================================================================
    // Constructors
    // =======================================================================

    public ChatMessageVm() {
        super();
    }

    public ChatMessageVm(int clientIndex) {
        super();
        this.clientIndex = clientIndex;
    }
}
