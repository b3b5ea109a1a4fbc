package db;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.TwoUsers;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.data.IMTextMsg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The conversation list's model on the IM core stand-in (in-process service): order and the unread badge. */
@RunWith(RobolectricTestRunner.class)
public class TalkViewModelTest {
    private WChatClient a;
    private WChatClient b;
    private final String idA = "a" + System.nanoTime();
    private final String idB = "b" + System.nanoTime();

    @Before
    public void setUp() throws Exception {
        TwoUsers.logIn(idA, idB);
        a = WChatClient.at(0);
        b = WChatClient.at(1);
    }

    @After
    public void tearDown() {
        TwoUsers.logOut();
    }

    private static void await(Callable<Boolean> done) {
        try {
            for (int i = 0; i < 3000; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (done.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("timed out");
    }

    private static void send(WChatClient from, String toId, String text) throws Exception {
        TwoUsers.send(from, toId, new IMTextMsg(text, ""));
    }

    private static String other(TalkItem item) {
        return ((BaseTalkItem) item).getTalk().mTalkOtherUserId;
    }

    @Test
    public void talkListIsTopFirstThenNewestWithTheUnreadTotalAndEmptiesAtLogout() throws Exception {
        TalkViewModel model = TalkViewModel.getInstance(b, new int[]{Gmacs.TalkType.TALKTYPE_NORMAL.getValue()})
                .setItemFactory((clientId, talk) -> new BaseTalkItem() {
                });
        final List<List<TalkItem>> lists = new ArrayList<>();
        final int[] unread = {-1};
        model.addTalkListListener(lists::add);
        model.addUnReadTotalListener(total -> unread[0] = total);

        send(a, idB, "hello");
        send(a, idB, "are you there");
        send(b, "x" + System.nanoTime(), "newer talk");
        await(() -> !lists.isEmpty() && lists.get(lists.size() - 1).size() == 2 && unread[0] == 2);
        assertEquals(idA, other(lists.get(lists.size() - 1).get(1)));

        b.getRecentTalkManager().setTopAsync(idA, 37, true, null);
        await(() -> idA.equals(other(lists.get(lists.size() - 1).get(0))));
        TalkItem top = lists.get(lists.size() - 1).get(0);
        assertEquals(2, top.getBadgeCount());
        assertEquals(((BaseTalkItem) top).getTalk(), model.getTalkById(((BaseTalkItem) top).getTalk().talkId));

        b.getClientManager().logoutAsync(null);
        await(() -> lists.get(lists.size() - 1).isEmpty() && unread[0] == 0);
    }
}
