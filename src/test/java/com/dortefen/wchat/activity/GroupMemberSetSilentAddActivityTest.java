package com.dortefen.wchat.activity;

import static com.common.gmacs.core.MainLooperWait.await;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.common.gmacs.core.TwoUsers;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.contact.GroupMember;
import com.common.gmacs.parse.pair.Pair;
import com.dortefen.wchat.R;
import com.rentafen.android.decorate.wchat.bean.GroupMemberItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.media.DeviceUtil;

/** The group's mute screen: a member picked and confirmed is muted in the group. */
@RunWith(RobolectricTestRunner.class)
public class GroupMemberSetSilentAddActivityTest {

    @After
    public void tearDown() {
        WChatClient.logoutBatch(WChatClient.getClients());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedMemberIsMuted() throws Exception {
        DeviceUtil.init(RuntimeEnvironment.getApplication());
        String owner = "s" + System.nanoTime();
        String member = "o" + System.nanoTime();
        TwoUsers.logIn(owner, member);
        Object[] group = new Object[2];
        WChatClient.at(0).getGroupManager().createGroup("材料群", "", 0, 0, "", "", Arrays.asList(new Pair(member, 37)),
                (code, msg, id, source) -> {
                    group[1] = source;
                    group[0] = id;
                });
        await(() -> group[0] != null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupMemberSetSilentAddActivity.class)
                .putExtra("clientIndex", 0).putExtra("userId", (String) group[0]).putExtra("userSource", (int) group[1]);
        GroupMemberSetSilentAddActivity activity = Robolectric.buildActivity(GroupMemberSetSilentAddActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.pinnedheaderlistview_contacts);
        await(() -> position(list, member) >= 0);
        shadowOf(list).performItemClick(position(list, member));
        activity.findViewById(R.id.title_bar_confirm).performClick();

        boolean[] muted = {false};
        await(() -> {
            WChatClient.at(0).getGroupManager().getGroupsAsync((code, msg, groups) -> {
                for (Group g : groups) {
                    for (GroupMember m : g.getMembers()) {
                        if (member.equals(m.getId())) {
                            muted[0] = m.isForbidden();
                        }
                    }
                }
            });
            shadowOf(Looper.getMainLooper()).idle();
            return muted[0];
        });
    }

    private static int position(ListView list, String id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof GroupMemberItem && id.equals(((GroupMemberItem) item).getId())) {
                return i;
            }
        }
        return -1;
    }
}
