package app.talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class ChatItemTest {

    @Test
    public void mutedChatIsNotPinnedToTheTop() {
        assertFalse(new ChatItem("u1", true).isTop());
    }

    @Test
    public void mutedChatCountsItsUnreadButShowsNoBadge() {
        ChatItem item = new ChatItem("u1", true);
        item.unreadCount = 3;
        assertEquals(3, item.getUnReadCount());
        assertEquals(0, item.getBadgeCount());
    }
}
