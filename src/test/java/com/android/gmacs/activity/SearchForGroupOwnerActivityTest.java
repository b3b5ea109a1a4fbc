package com.android.gmacs.activity;

import static com.common.gmacs.core.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.android.gmacs.R;
import com.common.gmacs.core.TwoUsers;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.pair.Pair;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Handing a group over on the IM core stand-in: the owner finds a member, picks and confirms, and that member owns the group. */
@RunWith(RobolectricTestRunner.class)
public class SearchForGroupOwnerActivityTest {

    @Rule
    public final TwoUsers users = new TwoUsers();

    @Test
    public void pickedMemberBecomesTheOwner() throws Exception {
        users.logIn();
        final WChatClient self = WChatClient.at(0);
        final WChatClient other = WChatClient.at(1);
        final String[] groupId = new String[1];
        final int[] groupSource = new int[1];
        self.getGroupManager().createGroup("team", "", 0, 0, "", "", Arrays.asList(new Pair(users.otherId, 37)),
                (code, msg, id, source) -> {
                    groupId[0] = id;
                    groupSource[0] = source;
                });
        await(() -> groupId[0] != null);
        final boolean[] remarked = {false};
        self.getContactsManager().remarkAsync(users.otherId, 37, "wang", null, (code, msg) -> remarked[0] = code == 0);
        await(() -> remarked[0]);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchForGroupOwnerActivity.class)
                .putExtra("clientIndex", 0).putExtra("userId", groupId[0]).putExtra("userSource", groupSource[0]);
        SearchForGroupOwnerActivity activity = Robolectric.buildActivity(SearchForGroupOwnerActivity.class, intent).setup().get();
        await(() -> activity.members.size() == 1 && "wang".equals(activity.members.get(0).getRemarkName()));
        ((EditText) activity.findViewById(R.id.et_search_bar)).setText("wang");
        ListView results = activity.findViewById(R.id.detail_search_result);
        await(() -> results.getAdapter().getCount() == 1);
        shadowOf(results).performItemClick(0);
        activity.confirmView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvOk).performClick();

        final Group[] seen = {null};
        await(() -> {
            other.getGroupManager().getGroupsAsync((code, msg, list) -> seen[0] = list.isEmpty() ? null : list.get(0));
            shadowOf(Looper.getMainLooper()).idle();
            return seen[0] != null && seen[0].getOwner() != null && users.otherId.equals(seen[0].getOwner().getId());
        });
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
