package com.dortefen.wchat.activity;

import static com.common.gmacs.core.MainLooperWait.await;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.common.gmacs.core.TwoUsers;
import com.common.gmacs.core.WChatClient;
import com.dortefen.wchat.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The owner picks a member in the group's delete screen and confirms: the member is out of the group. */
@RunWith(RobolectricTestRunner.class)
public class GroupDeleteMembersActivityTest {
    @Rule
    public final TwoUsers users = new TwoUsers();

    @Test
    public void pickedMemberIsRemovedAfterTheConfirmation() throws Exception {
        TwoUsers.GroupOfTwo group = users.group("工地群", true);
        await(() -> !TwoUsers.groups(WChatClient.at(1)).isEmpty());

        GroupDeleteMembersActivity activity = Robolectric.buildActivity(GroupDeleteMembersActivity.class,
                group.open(GroupDeleteMembersActivity.class)).setup().get();
        ListView list = activity.findViewById(R.id.group_member_list);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        activity.findViewById(R.id.title_bar_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.android.gmacs.R.id.tv_pos_btn).performClick();

        await(() -> TwoUsers.groups(WChatClient.at(1)).isEmpty());
    }
}
