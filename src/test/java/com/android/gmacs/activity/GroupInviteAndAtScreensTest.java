package com.android.gmacs.activity;

import static com.common.gmacs.core.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.android.gmacs.R;
import com.common.gmacs.core.TwoUsers;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.pair.Pair;
import com.dortefen.wchat.activity.WChatContactDetailActivity;

import com.rentafen.android.decorate.ui.ScreenHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import app.media.ChatIntentFactory;

/**
 * The group screens around invitations and @: all invitees (their contact pages), an invitation's
 * detail (confirming joins the group) and the @ picker (hands back the member picked).
 */
@RunWith(RobolectricTestRunner.class)
public class GroupInviteAndAtScreensTest {
    @Rule
    public final TwoUsers users = new TwoUsers();

    @Test
    public void allInviteesOpenTheirContactPages() throws Exception {
        TwoUsers.GroupOfTwo group = users.group("工地群", false);
        ChatIntentFactory.setContactDetailActivity(WChatContactDetailActivity.class.getName());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShowAllInviteesActivity.class)
                .putExtra("targets", new ArrayList<>(Collections.singletonList(new Pair(group.member, 37))));
        ShowAllInviteesActivity screen = Robolectric.buildActivity(ShowAllInviteesActivity.class, open).setup().get();
        await(() -> screen.gridView.getOnItemClickListener() != null);

        screen.gridView.performItemClick(null, 0, 0);
        Intent contact = shadowOf(screen).getNextStartedActivity();
        assertEquals(WChatContactDetailActivity.class.getName(), contact.getComponent().getClassName());
        assertEquals(group.member, contact.getStringExtra("userId"));
    }

    @Test
    public void confirmingAnInvitationJoinsTheGroup() throws Exception {
        TwoUsers.GroupOfTwo group = users.group("工地群", false);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WChatInviteDetailActivity.class)
                .putExtra("clientIndex", 1).putExtra("groupId", group.id).putExtra("groupSource", group.source)
                .putExtra("inviteId", "invite-1").putExtra("members_name", group.owner);
        WChatInviteDetailActivity screen = Robolectric.buildActivity(WChatInviteDetailActivity.class, open).setup().get();
        await(() -> "工地群".contentEquals(screen.nameView.getText()) && "1人".contentEquals(screen.membersCountView.getText()));

        screen.confirmButton.performClick();
        await(() -> !TwoUsers.groups(WChatClient.at(1)).isEmpty());
    }

    @Test
    public void atPickerHandsBackThePickedMember() throws Exception {
        TwoUsers.GroupOfTwo group = users.group("工地群", true);
        boolean[] remarked = {false};
        WChatClient.at(0).getContactsManager().remarkAsync(group.member, 37, "wang", null, (code, msg) -> remarked[0] = code == 0);
        await(() -> remarked[0]);
        SearchForUserAtActivity screen = Robolectric.buildActivity(SearchForUserAtActivity.class,
                group.open(SearchForUserAtActivity.class)).setup().get();
        await(() -> screen.members.size() == 1 && "wang".equals(screen.members.get(0).getRemarkName()));
        ((EditText) screen.findViewById(R.id.et_search_bar)).setText("wang");
        ListView results = screen.findViewById(R.id.detail_search_result);
        await(() -> results.getChildCount() == 1 && ScreenHost.onScreen(results.getChildAt(0))); // the member's row shows

        shadowOf(results).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(group.member, shadowOf(screen).getResultIntent().getStringExtra("userId"));
    }
}
