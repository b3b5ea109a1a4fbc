package com.common.gmacs.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;



import com.common.gmacs.msg.data.IMTextMsg;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.parse.pair.Pair;
import com.common.gmacs.parse.talk.Talk;
import com.common.gmacs.server.ImServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The IM core through its public API as the app calls it, against the IM service stand-in on localhost. */
@RunWith(RobolectricTestRunner.class)
public class WChatClientTest {
    private static int run;
    private ImServer server;
    private WChatClient a;
    private WChatClient b;
    private String idA;
    private String idB;

    @Before
    public void setUp() throws Exception {
        server = ImServer.start(0);
        System.setProperty("gmacs.server", server.url());
        WChatClient.initClients(RuntimeEnvironment.getApplication(),
                Arrays.asList(new SDKOptions("app"), new SDKOptions("app")));
        a = WChatClient.at(0);
        b = WChatClient.at(1);
        run++;
        idA = "a" + run + System.nanoTime();
        idB = "b" + run + System.nanoTime();
        login(a, idA);
        login(b, idB);
    }

    @After
    public void tearDown() {
        WChatClient.logoutBatch(WChatClient.getClients());
        idle();
        server.stop();
        System.clearProperty("gmacs.server");
    }

    private void login(WChatClient c, String id) {
        c.getClientManager().loginAsync(id, 37, id + "#dev", "token", null);
        await(() -> c.getClientManager().getConnectStatus() == ClientManager.CONNECT_STATUS_CONNECTED);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(Callable<Boolean> done) {
        try {
            for (int i = 0; i < 3000; i++) {
                idle();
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

    private Message send(WChatClient from, String toId, int toSource, String text) {
        final Message[] sent = new Message[1];
        from.getMessageManager().sendIMMsg(Gmacs.TalkType.TALKTYPE_NORMAL.getValue(), new IMTextMsg(text, ""), "",
                new Message.MessageUserInfo(toId, toSource), null, new MessageManager.SendIMMsgListener() {
                    @Override
                    public void onAfterSaveMessage(Message message, int code, String msg) {
                    }

                    @Override
                    public void onSendMessageResult(Message message, int code, String msg) {
                        sent[0] = message;
                    }
                });
        await(() -> sent[0] != null);
        return sent[0];
    }

    private List<Message> history(WChatClient c, String otherId, long before, int count) {
        final List<List<Message>> got = new ArrayList<>();
        c.getMessageManager().getHistoryAsync(otherId, 37, before, count, (code, msg, messages) -> got.add(messages));
        await(() -> !got.isEmpty());
        return got.get(0);
    }

    @Test
    public void sentMessageReachesTheOtherUserAndBothTalkLists() {
        final List<Message> received = new ArrayList<>();
        final List<List<Talk>> talksOfB = new ArrayList<>();
        b.getMessageManager().regReceiveMsgListener(received::addAll);
        b.getRecentTalkManager().registerTalkListChangeListener(talksOfB::add);

        Message sent = send(a, idB, 37, "hello");

        assertTrue(sent.isMsgSendSuccess());
        assertTrue(sent.mMsgId > 0);
        await(() -> !received.isEmpty());
        assertEquals("hello", received.get(0).getMsgContent().getPlainText());
        assertEquals(sent.mMsgId, received.get(0).mMsgId);
        assertTrue(received.get(0).belongsTo(idA, 37));
        await(() -> !talksOfB.get(talksOfB.size() - 1).isEmpty());
        Talk talk = talksOfB.get(talksOfB.size() - 1).get(0);
        assertEquals(idA, talk.mTalkOtherUserId);
        assertEquals(1, talk.mNoReadMsgCount);
        assertEquals("hello", talk.getLastMessage().getMsgContent().getPlainText());
        assertEquals("hello", a.getRecentTalkManager().talks().get(0).getLastMessage().getMsgContent().getPlainText());
    }

    @Test
    public void seeingATalkClearsItsUnreadAndTellsTheSender() {
        send(a, idB, 37, "one");
        final Message last = send(a, idB, 37, "two");
        await(() -> !b.getRecentTalkManager().talks().isEmpty() && b.getRecentTalkManager().talks().get(0).mNoReadMsgCount == 2);

        b.getRecentTalkManager().ackTalkShow(idA, 37);

        assertEquals(0, b.getRecentTalkManager().talks().get(0).mNoReadMsgCount);
        await(() -> a.getRecentTalkManager().talks().get(0).otherShowedLastMsgId == last.mMsgId);
    }

    @Test
    public void historyPagesBackwardsAndSurvivesALoginAgain() {
        for (int i = 1; i <= 5; i++) {
            send(a, idB, 37, "m" + i);
        }
        List<Message> page1 = history(a, idB, -1, 2);
        assertEquals(Arrays.asList("m5", "m4"), texts(page1));
        List<Message> page2 = history(a, idB, page1.get(1).mLocalId, 2);
        assertEquals(Arrays.asList("m3", "m2"), texts(page2));

        a.getClientManager().logoutAsync(null);
        idle();
        login(a, idA);

        assertEquals(Arrays.asList("m5", "m4", "m3", "m2", "m1"), texts(history(a, idB, -1, 10)));
        assertEquals(idB, a.getRecentTalkManager().talks().get(0).mTalkOtherUserId);
    }

    @Test
    public void messagesSentInARowArriveInTheirOrder() {
        List<String> newestFirst = new ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            a.getMessageManager().sendIMMsg(Gmacs.TalkType.TALKTYPE_NORMAL.getValue(), new IMTextMsg("m" + i, ""), "",
                    new Message.MessageUserInfo(idB, 37), null, null);
            newestFirst.add(0, "m" + i);
        }
        await(() -> history(b, idA, -1, 30).size() == 20);
        assertEquals(newestFirst, texts(history(b, idA, -1, 30)));
    }

    private static List<String> texts(List<Message> messages) {
        List<String> l = new ArrayList<>();
        for (Message m : messages) {
            l.add(m.getMsgContent().getPlainText());
        }
        return l;
    }

    /** Runs in-process, as when no IM service is set. */
    @Test
    public void groupCreatedByOneMemberIsListedForTheOtherAndCarriesMessages() {
        WChatClient.logoutBatch(WChatClient.getClients());
        idle();
        System.clearProperty("gmacs.server");
        login(a, idA);
        login(b, idB);
        final String[] groupId = new String[1];
        final int[] groupSource = new int[1];
        a.getGroupManager().createGroup("team", "", 0, 0, "", "", Arrays.asList(new Pair(idB, 37)),
                (code, msg, id, source) -> {
                    groupId[0] = id;
                    groupSource[0] = source;
                });
        await(() -> groupId[0] != null);
        final List<List<Group>> groups = new ArrayList<>();
        b.getGroupManager().getGroupsAsync((code, msg, list) -> groups.add(list));
        await(() -> !groups.isEmpty());
        assertEquals(1, groups.get(0).size());
        assertEquals("team", groups.get(0).get(0).getName());
        assertEquals(2, groups.get(0).get(0).getCurrentCount());
        assertNotNull(groups.get(0).get(0).getOwner());

        final List<Message> received = new ArrayList<>();
        b.getMessageManager().regReceiveMsgListener(received::addAll);
        send(a, groupId[0], groupSource[0], "hi all");
        await(() -> received.stream().anyMatch(m -> "hi all".equals(m.getMsgContent().getPlainText())));
        Message m = received.stream().filter(x -> "hi all".equals(x.getMsgContent().getPlainText())).findFirst().get();
        assertTrue(m.belongsTo(groupId[0], groupSource[0]));
        assertEquals(groupId[0], b.getRecentTalkManager().talks().get(0).mTalkOtherUserId);
    }
}
