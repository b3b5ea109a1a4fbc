package com.dortefen.wchat.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import app.userinfo.UserInfoCache;

import org.junit.Before;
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

/** The talk settings' edit screens of a group change the group in the IM core. */
@RunWith(RobolectricTestRunner.class)
public class GroupInfoEditTest {
    private WChatClient client;
    private String groupId;
    private int groupSource;

    @Before
    public void ownerWithAGroup() throws InterruptedException {
        DeviceUtil.init(RuntimeEnvironment.getApplication()); // as SdkInitializer does at the app's start
        WChatClient.initClients(RuntimeEnvironment.getApplication(), Arrays.asList(new SDKOptions("app"), new SDKOptions("app")));
        client = WChatClient.at(0);
        client.getClientManager().loginAsync("owner", 37, "dev", "token", null);
        final List<String> created = new ArrayList<>();
        client.getGroupManager().createGroup("装修群", "", 0, 0, "", "", Collections.emptyList(),
                (code, msg, id, source) -> { groupSource = source; created.add(id); });
        await(created);
        groupId = created.get(0);
    }

    @Test
    public void memberRenamesTheGroup() throws InterruptedException {
        // the talk settings, which open this screen, hold the group in the user-info cache
        final List<Object> loaded = new ArrayList<>();
        UserInfoCache.getInstanceFor(client).loadUserInfo(groupId, groupSource, loaded::add);
        await(loaded);
        Activity activity = open(GroupRenameActivity.class, new Intent().putExtra("name", "装修群"));
        ((EditText) activity.findViewById(R.id.group_rename)).setText("新房装修群");
        activity.findViewById(R.id.title_bar_confirm).performClick();

        for (int i = 0; i < 200 && !"新房装修群".equals(group().getName()); i++) {
            idle();
        }
        assertEquals("新房装修群", group().getName());
    }

    @Test
    public void ownerPublishesANotice() throws InterruptedException {
        Activity activity = open(UpdateGroupNoticeActivity.class, new Intent().putExtra("isGroupAdmin", true));
        long now = SystemClock.uptimeMillis();
        activity.findViewById(R.id.tv_notice_container).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        ((EditText) activity.findViewById(R.id.et_notice)).setText("周六上午开工");
        activity.findViewById(R.id.title_bar_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pos_btn).performClick();

        for (int i = 0; i < 200 && group().notice == null; i++) {
            idle();
        }
        assertEquals("{\"content\":\"周六上午开工\"}", group().notice);
    }

    @Test
    public void memberSetsItsNickNameInTheGroup() throws InterruptedException {
        Activity activity = open(UpdateGroupNickNameActivity.class, new Intent().putExtra("name", ""));
        ((EditText) activity.findViewById(R.id.et_nick_name)).setText(" 王工 ");
        activity.findViewById(R.id.title_bar_confirm).performClick();

        for (int i = 0; i < 200 && group().getMembers().get(0).getGroupNickName() == null; i++) {
            idle();
        }
        assertEquals("王工", group().getMembers().get(0).getGroupNickName());
    }

    @Test
    public void ownerSetsTheInviteCount() throws InterruptedException {
        Activity activity = open(UpdateGroupInviteCntActivity.class, new Intent().putExtra("inviteCnt", 0));
        ((EditText) activity.findViewById(R.id.et_invite_cnt)).setText("20");
        activity.findViewById(R.id.title_bar_confirm).performClick();

        for (int i = 0; i < 200 && group().getInviteCnt() == 0; i++) {
            idle();
        }
        assertEquals(20, group().getInviteCnt());
    }

    private Activity open(Class<? extends Activity> screen, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras)
                .putExtra("userId", groupId).putExtra("userSource", groupSource);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private Group group() throws InterruptedException {
        final List<List<Group>> out = new ArrayList<>();
        client.getGroupManager().getGroupsAsync((code, msg, groups) -> out.add(groups));
        await(out);
        for (Group g : out.get(0)) {
            if (g.getId().equals(groupId)) {
                return g;
            }
        }
        return null;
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
