package com.dortefen.wchat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.common.gmacs.core.MainLooperWait;
import com.common.gmacs.core.TwoUsers;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.Group;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The talk settings' invite-confirmation switch turns on the group's owner approval in the IM core. */
@RunWith(RobolectricTestRunner.class)
public class GroupInviteConfirmItemTest {
    @Rule
    public final TwoUsers users = new TwoUsers();

    @Test
    public void switchSetsTheGroupsAuthType() throws Exception {
        users.group("装修群", false);
        WChatClient client = WChatClient.at(0);
        Group group = TwoUsers.groups(client).get(0);
        assertEquals(0, group.authType);

        Activity activity = Robolectric.setupActivity(Activity.class);
        GroupInviteConfirmItem item = new GroupInviteConfirmItem(0, new FrameLayout(activity));
        item.bindUser(group);
        item.switchButton.performClick();
        MainLooperWait.await(() -> {
            // the refreshed group comes back through updateView
            Group refreshed = TwoUsers.groups(client).get(0);
            if (refreshed.authType == 1) {
                item.bindUser(refreshed);
            }
            return item.switchButton.isChecked();
        });

        assertEquals(1, TwoUsers.groups(client).get(0).authType);
        assertTrue(item.switchButton.isChecked());
    }
}
