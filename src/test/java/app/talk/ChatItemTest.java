package app.talk;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class ChatItemTest {

    @Test
    public void mutedChatIsNotPinnedToTheTop() {
        assertFalse(new ChatItem("u1", true).isTop());
    }
}
