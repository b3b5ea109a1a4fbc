package com.dortefen.wchat.activity;

import static com.common.gmacs.core.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.TwoUsers;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.Group;
import com.dortefen.wchat.R;
import com.rentafen.android.decorate.wchat.bean.ContactItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** From a one-to-one talk's settings: a contact picked and confirmed makes a group of the three, whose chat opens. */
@RunWith(RobolectricTestRunner.class)
public class GroupAddFromContactsActivityTest {
    @Rule
    public final TwoUsers users = new TwoUsers();

    @Test
    public void pickedContactAndTheTalksUserMakeAGroup() throws Exception {
        users.logIn();
        String other = users.otherId;
        String friend = "f" + System.nanoTime();
        boolean[] accepted = {false};
        WChatClient.at(0).getContactsManager().acceptFriend(friend, 37, "1797361021925", (code, msg, m) -> accepted[0] = true);
        await(() -> accepted[0]);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupAddFromContactsActivity.class)
                .putExtra("clientIndex", 0).putExtra("userId", other).putExtra("userSource", 37);
        GroupAddFromContactsActivity activity = Robolectric.buildActivity(GroupAddFromContactsActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.pinnedheaderlistview_contacts);
        await(() -> position(list) >= 0);
        int row = position(list);
        shadowOf(list).performItemClick(row);
        activity.findViewById(R.id.title_bar_confirm).performClick();

        await(() -> !TwoUsers.groups(WChatClient.at(1)).isEmpty());
        Group made = TwoUsers.groups(WChatClient.at(1)).get(0);
        assertEquals(3, made.getCurrentCount());
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(made.getId(), chat.getStringExtra("userId"));
        assertEquals(Gmacs.TalkType.TALKTYPE_GROUP.getValue(), chat.getIntExtra("talkType", -1));
    }

    private static int position(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof ContactItem) {
                return i;
            }
        }
        return -1;
    }
}
