/*
 * Holds the data for one conversation row and exposes it through TalkItem for ordering, pinning
 * and badge counts. Identity rests only on talkId, so equals and hashCode ignore the user, mute,
 * time and unread fields.
 */
package app.talk;

import db.TalkItem;

/**
 * @brief 聊天列表展示的基础item类型，仅仅作为聊天列表和排序使用
 */
public class ChatItem implements TalkItem {

    public int talkId;
    public String userId;
    public int unreadCount = 0;
    public long createTime;
    public boolean muted;
    public boolean top;

    public ChatItem(String userId, boolean muted) {
        this.userId = userId;
        this.muted = muted;
        this.createTime = System.currentTimeMillis();
    }

    @Override
    public int getUnReadCount() {
        return unreadCount;
    }

    @Override
    public boolean isTop() {
        return top;
    }

    /**
     * A muted conversation adds nothing to the badge even when it has unread messages: unreadCount
     * 5 with muted true gives 0.
     */
    @Override
    public int getBadgeCount() {
        return muted ? 0 : unreadCount;
    }

    @Override
    public long getSortTime() {
        return createTime;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof ChatItem)) {
            return false;
        }

        ChatItem other = (ChatItem)obj;
        // Two items with the same talkId are equal even if every other field differs, which
        // matches hashCode, so hash collections treat them as one entry.
        return talkId == other.talkId;
    }

    @Override
    public int hashCode() {
        return talkId;
    }
}
