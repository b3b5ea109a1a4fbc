package com.common.gmacs.core;

import static com.common.gmacs.core.MainLooperWait.await;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.media.DeviceUtil;
import app.talk.GroupPreviewHelper;

import com.common.gmacs.parse.message.Message;

import db.TalkViewModel;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** For the IM tests: two users logged in on the IM core stand-in, the first on client 0, the other on client 1. */
public final class TwoUsers {

    private TwoUsers() {
    }

    /**
     * As the app's start does (SdkInitializer's DeviceUtil, WChatManager's talk rows for each client):
     * inits the two clients, logs the users in and waits until both are connected.
     */
    public static void logIn(String firstId, String otherId) throws Exception {
        DeviceUtil.init(RuntimeEnvironment.getApplication());
        WChatClient.initClients(RuntimeEnvironment.getApplication(),
                Arrays.asList(new SDKOptions("app"), new SDKOptions("app")));
        String[] ids = {firstId, otherId};
        for (int i = 0; i < ids.length; i++) {
            WChatClient c = WChatClient.at(i);
            TalkViewModel.getInstance(c, GroupPreviewHelper.SYSTEM_TALK_TYPES).setItemFactory(GroupPreviewHelper.itemFactory);
            c.getClientManager().loginAsync(ids[i], 37, ids[i] + "#dev", "token", null);
            await(() -> c.getClientManager().getConnectStatus() == ClientManager.CONNECT_STATUS_CONNECTED);
        }
    }

    /** Logs every client out (a test's tear-down). */
    public static void logOut() {
        WChatClient.logoutBatch(WChatClient.getClients());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last ten messages, newest first, that the client holds of its talk with the other user or group. */
    public static List<Message> history(WChatClient client, String otherId, int otherSource) throws Exception {
        final List<Message> result = new ArrayList<>();
        final boolean[] done = {false};
        client.getMessageManager().getHistoryAsync(otherId, otherSource, -1, 10, (code, msg, list) -> {
            if (list != null) {
                result.addAll(list);
            }
            done[0] = true;
        });
        await(() -> done[0]);
        return result;
    }
}
