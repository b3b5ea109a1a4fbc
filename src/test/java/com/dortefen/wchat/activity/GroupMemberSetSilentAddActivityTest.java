package com.dortefen.wchat.activity;

import static com.common.gmacs.core.MainLooperWait.await;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.common.gmacs.core.TwoUsers;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.contact.GroupMember;
import com.dortefen.wchat.R;
import com.rentafen.android.decorate.wchat.bean.GroupMemberItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The group's mute screen: a member picked and confirmed is muted in the group. */
@RunWith(RobolectricTestRunner.class)
public class GroupMemberSetSilentAddActivityTest {
    @Rule
    public final TwoUsers users = new TwoUsers();

    @Test
    public void pickedMemberIsMuted() throws Exception {
        TwoUsers.GroupOfTwo group = users.group("材料群", true);
        String member = group.member;
        GroupMemberSetSilentAddActivity activity = Robolectric.buildActivity(GroupMemberSetSilentAddActivity.class,
                group.open(GroupMemberSetSilentAddActivity.class)).setup().get();
        ListView list = activity.findViewById(R.id.pinnedheaderlistview_contacts);
        await(() -> position(list, member) >= 0);
        shadowOf(list).performItemClick(position(list, member));
        activity.findViewById(R.id.title_bar_confirm).performClick();

        await(() -> {
            for (Group g : TwoUsers.groups(WChatClient.at(0))) {
                for (GroupMember m : g.getMembers()) {
                    if (member.equals(m.getId()) && m.isForbidden()) {
                        return true;
                    }
                }
            }
            return false;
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
