package com.android.gmacs.fragment;

import static com.common.gmacs.core.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.media.ChatIntentFactory;

import com.android.gmacs.R;
import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.SDKOptions;
import com.common.gmacs.core.TwoUsers;
import com.common.gmacs.core.WChatClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The address book on the IM core stand-in: an accepted friend is listed under its letter and opens its details. */
@RunWith(RobolectricTestRunner.class)
public class ContactListFragmentTest {

    @After
    public void tearDown() {
        WChatClient.logoutBatch(WChatClient.getClients());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void acceptedFriendIsListedAndOpensItsDetails() throws Exception {
        WChatClient.initClients(RuntimeEnvironment.getApplication(), Arrays.asList(new SDKOptions("app"), new SDKOptions("app")));
        final WChatClient self = WChatClient.at(0);
        final String selfId = "s" + System.nanoTime();
        self.getClientManager().loginAsync(selfId, 37, selfId + "#dev", "token", null);
        await(() -> self.getClientManager().getConnectStatus() == ClientManager.CONNECT_STATUS_CONNECTED);
        final String friendId = "f" + System.nanoTime();
        TwoUsers.name(friendId, "Zhang Wei");
        final boolean[] accepted = {false};
        self.getContactsManager().acceptFriend(friendId, 37, "1797361021925", (code, msg, message) -> accepted[0] = true);
        await(() -> accepted[0]);
        ChatIntentFactory.setContactDetailActivity("com.dortefen.wchat.activity.WChatContactDetailActivity");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ContactListFragment fragment = new ContactListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = fragment.getView().findViewById(R.id.pinnedheaderlistview_contacts);
        await(() -> list.getAdapter().getCount() == 1);

        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("Zhang Wei", ((TextView) row.findViewById(R.id.tv_contact_name)).getText().toString());
        assertEquals("Z", ((TextView) row.findViewById(R.id.tv_separator)).getText().toString());

        list.performItemClick(row, 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(friendId, started.getStringExtra("userId"));
    }
}
