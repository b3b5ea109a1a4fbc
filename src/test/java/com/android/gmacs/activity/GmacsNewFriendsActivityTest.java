package com.android.gmacs.activity;

import static com.common.gmacs.core.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.gmacs.R;
import com.common.gmacs.core.TwoUsers;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.Contact;
import com.common.gmacs.parse.contact.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** New friends on the IM core stand-in: another user's request is listed, and accepting it makes them a contact under their name. */
@RunWith(RobolectricTestRunner.class)
public class GmacsNewFriendsActivityTest {

    @Rule
    public final TwoUsers users = new TwoUsers();

    @Test
    public void acceptedRequestMakesTheSenderAContact() throws Exception {
        users.logIn();
        final WChatClient self = WChatClient.at(0);
        final WChatClient other = WChatClient.at(1);
        TwoUsers.name(users.otherId, "王女士");
        final boolean[] sent = {false};
        other.getContactsManager().requestFriend(users.selfId, 37, "hello", "", (code, msg) -> sent[0] = code == 0);
        await(() -> sent[0]);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GmacsNewFriendsActivity.class).putExtra("clientIndex", 0);
        GmacsNewFriendsActivity activity = Robolectric.buildActivity(GmacsNewFriendsActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.gmacs_list);
        await(() -> list.getAdapter().getCount() == 1);

        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.tv_accept).performClick();
        final UserInfo[] info = {null};
        await(() -> {
            self.getContactsManager().getUserInfoAsync(users.otherId, 37, (code, msg, userInfo) -> info[0] = userInfo);
            shadowOf(Looper.getMainLooper()).idle();
            return info[0] instanceof Contact && ((Contact) info[0]).isContact();
        });
        assertEquals("王女士", info[0].getNameToShow()); // not the request's message id
        await(() -> activity.getString(R.string.new_friends_accepted).equals(
                ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_accept)).getText().toString()));
    }
}
