package com.dortefen.wchat.activity;

import static com.common.gmacs.core.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.android.gmacs.activity.SearchForGroupOwnerActivity;
import com.common.gmacs.core.TwoUsers;
import com.dortefen.wchat.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The owner's group manage screen: titled with the group, its transfer cell opens the new-owner picker, whose choice closes it. */
@RunWith(RobolectricTestRunner.class)
public class GroupManageActivityTest {
    @Rule
    public final TwoUsers users = new TwoUsers();

    @Test
    public void transferCellOpensTheOwnerPickerAndItsChoiceClosesTheScreen() throws Exception {
        TwoUsers.GroupOfTwo group = users.group("工地群", true);
        GroupManageActivity screen = Robolectric.buildActivity(GroupManageActivity.class,
                group.open(GroupManageActivity.class)).setup().get();
        await(() -> "工地群(2)".equals(String.valueOf(screen.getTitle())));
        View transfer = screen.findViewById(R.id.group_authority_transfer_entry_container);
        assertEquals(View.VISIBLE, transfer.getVisibility());

        transfer.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SearchForGroupOwnerActivity.class.getName(), picker.intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, null);
        assertTrue(screen.isFinishing());
    }
}
