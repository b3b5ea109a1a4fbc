package db;

import com.common.gmacs.parse.contact.GroupMember;
import com.common.gmacs.parse.pair.Pair;
import com.common.gmacs.parse.talk.Talk;

import java.util.HashSet;

/** A talk list row made from one talk of the IM core. */
public abstract class BaseTalkItem implements TalkItem {
    private Talk talk;

    public Talk getTalk() {
        return talk;
    }

    public void setTalk(Talk talk) {
        this.talk = talk;
    }

    /** The group members whose names or avatars the row still needs; null for none. */
    public HashSet<Pair> collectGroupMemberToFetch() {
        return null;
    }

    public void onGroupMemberInfoChanged(GroupMember member) {
    }

    @Override
    public int getUnReadCount() {
        return talk == null ? 0 : (int) talk.mNoReadMsgCount;
    }

    @Override
    public boolean isTop() {
        return talk != null && talk.isStickPost();
    }

    @Override
    public int getBadgeCount() {
        return talk == null || talk.isSilent() ? 0 : (int) talk.mNoReadMsgCount;
    }

    @Override
    public long getSortTime() {
        return talk == null ? 0 : Math.max(talk.mTalkSortTime, talk.mTalkUpdateTime);
    }
}
