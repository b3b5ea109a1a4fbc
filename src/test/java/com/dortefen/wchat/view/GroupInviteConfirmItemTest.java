package com.dortefen.wchat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.common.gmacs.core.SDKOptions;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.Group;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The talk settings' invite-confirmation switch turns on the group's owner approval in the IM core. */
@RunWith(RobolectricTestRunner.class)
public class GroupInviteConfirmItemTest {
    @Test
    public void switchSetsTheGroupsAuthType() throws InterruptedException {
        WChatClient.initClients(RuntimeEnvironment.getApplication(), Arrays.asList(new SDKOptions("app"), new SDKOptions("app")));
        WChatClient client = WChatClient.at(0);
        client.getClientManager().loginAsync("owner", 37, "dev", "token", null);
        final List<String> created = new ArrayList<>();
        client.getGroupManager().createGroup("装修群", "", 0, 0, "", "", Collections.emptyList(),
                (code, msg, groupId, source) -> created.add(groupId));
        await(created);
        Group group = groups(client).get(0);
        assertEquals(0, group.authType);

        Activity activity = Robolectric.setupActivity(Activity.class);
        GroupInviteConfirmItem item = new GroupInviteConfirmItem(0, new FrameLayout(activity));
        item.bindUser(group);
        item.switchButton.performClick();
        for (int i = 0; i < 200 && !item.switchButton.isChecked(); i++) {
            idle();
            // the refreshed group comes back through updateView
            if (groups(client).get(0).authType == 1) {
                item.bindUser(groups(client).get(0));
            }
        }

        assertEquals(1, groups(client).get(0).authType);
        assertTrue(item.switchButton.isChecked());
    }

    private static List<Group> groups(WChatClient client) throws InterruptedException {
        final List<List<Group>> out = new ArrayList<>();
        client.getGroupManager().getGroupsAsync((code, msg, groups) -> out.add(groups));
        await(out);
        return out.get(0);
    }

    private static void await(List<?> list) throws InterruptedException {
        for (int i = 0; i < 200 && list.isEmpty(); i++) {
            idle();
        }
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
