package com.dortefen.wchat.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.common.gmacs.core.SDKOptions;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.Group;
import com.dortefen.wchat.R;

import app.media.DeviceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The group owner edits the notice and publishes it: the group in the IM core carries it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateGroupNoticeActivityTest {
    @Test
    public void ownerPublishesANotice() throws InterruptedException {
        DeviceUtil.init(RuntimeEnvironment.getApplication()); // as SdkInitializer does at the app's start
        WChatClient.initClients(RuntimeEnvironment.getApplication(), Arrays.asList(new SDKOptions("app"), new SDKOptions("app")));
        WChatClient client = WChatClient.at(0);
        client.getClientManager().loginAsync("owner", 37, "dev", "token", null);
        final List<String> created = new ArrayList<>();
        final List<Integer> sources = new ArrayList<>();
        client.getGroupManager().createGroup("装修群", "", 0, 0, "", "", Collections.emptyList(),
                (code, msg, groupId, source) -> { created.add(groupId); sources.add(source); });
        await(created);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateGroupNoticeActivity.class)
                .putExtra("userId", created.get(0)).putExtra("userSource", (int) sources.get(0))
                .putExtra("isGroupAdmin", true);
        UpdateGroupNoticeActivity activity = Robolectric.buildActivity(UpdateGroupNoticeActivity.class, intent).setup().get();
        long now = SystemClock.uptimeMillis();
        activity.findViewById(R.id.tv_notice_container).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        ((EditText) activity.findViewById(R.id.et_notice)).setText("周六上午开工");
        activity.findViewById(R.id.title_bar_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pos_btn).performClick();

        String notice = null;
        for (int i = 0; i < 200 && notice == null; i++) {
            idle();
            notice = groups(client).get(0).notice;
        }
        assertEquals("{\"content\":\"周六上午开工\"}", notice);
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
