package com.dortefen.wchat.activity;

import static com.common.gmacs.core.MainLooperWait.await;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.common.gmacs.core.TwoUsers;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.pair.Pair;
import com.dortefen.wchat.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import app.media.DeviceUtil;

/** The owner picks a member in the group's delete screen and confirms: the member is out of the group. */
@RunWith(RobolectricTestRunner.class)
public class GroupDeleteMembersActivityTest {

    @After
    public void tearDown() {
        WChatClient.logoutBatch(WChatClient.getClients());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedMemberIsRemovedAfterTheConfirmation() throws Exception {
        DeviceUtil.init(RuntimeEnvironment.getApplication());
        String owner = "s" + System.nanoTime();
        String member = "o" + System.nanoTime();
        TwoUsers.logIn(owner, member);
        Object[] group = new Object[2];
        WChatClient.at(0).getGroupManager().createGroup("工地群", "", 0, 0, "", "", Arrays.asList(new Pair(member, 37)),
                (code, msg, id, source) -> {
                    group[1] = source;
                    group[0] = id;
                });
        await(() -> group[0] != null);
        boolean[] inGroup = {false};
        await(() -> {
            WChatClient.at(1).getGroupManager().getGroupsAsync((code, msg, list) -> inGroup[0] = !list.isEmpty());
            shadowOf(Looper.getMainLooper()).idle();
            return inGroup[0];
        });

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupDeleteMembersActivity.class)
                .putExtra("clientIndex", 0).putExtra("userId", (String) group[0]).putExtra("userSource", (int) group[1]);
        GroupDeleteMembersActivity activity = Robolectric.buildActivity(GroupDeleteMembersActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.group_member_list);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        activity.findViewById(R.id.title_bar_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.android.gmacs.R.id.tv_pos_btn).performClick();

        await(() -> {
            WChatClient.at(1).getGroupManager().getGroupsAsync((code, msg, list2) -> inGroup[0] = !list2.isEmpty());
            shadowOf(Looper.getMainLooper()).idle();
            return !inGroup[0];
        });
    }
}
