package com.dortefen.wchat.activity;

import static com.common.gmacs.core.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;

import com.common.gmacs.core.TwoUsers;
import com.dortefen.wchat.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The group's members list: its title counts the members, and each member's tile opens a chat with that member. */
@RunWith(RobolectricTestRunner.class)
public class GroupMembersActivityTest {
    @Rule
    public final TwoUsers users = new TwoUsers();

    @Test
    public void eachMembersTileOpensAChatWithThem() throws Exception {
        TwoUsers.GroupOfTwo group = users.group("工地群", true);
        GroupMembersActivity screen = Robolectric.buildActivity(GroupMembersActivity.class,
                group.open(GroupMembersActivity.class)).setup().get();
        await(() -> "群成员(2)".equals(String.valueOf(screen.getTitle())));
        GridView grid = screen.findViewById(R.id.group_member_container);

        Set<String> chats = new HashSet<>();
        for (int tile = 0; tile < 2; tile++) {
            View view = grid.getAdapter().getView(tile, null, grid);
            grid.performItemClick(view, tile, tile);
            chats.add(shadowOf(screen).getNextStartedActivity().getStringExtra("userId"));
        }
        assertEquals(new HashSet<>(Arrays.asList(group.owner, group.member)), chats);
    }
}
