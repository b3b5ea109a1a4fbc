package selection;

import com.common.gmacs.parse.message.Message;

/**
 * A message picked in the chat list's multi-select mode, with the sender name shown for it.
 * Two entries are equal when they hold the same local message id; they sort in list order.
 */
public class SelectableMessage implements Comparable<SelectableMessage> {
    private final Message message;
    private String senderName;

    public SelectableMessage(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    @Override
    public int compareTo(SelectableMessage other) {
        return Long.compare(message.mLocalId, other.message.mLocalId);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SelectableMessage && ((SelectableMessage) o).message.mLocalId == message.mLocalId;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(message.mLocalId);
    }
}
