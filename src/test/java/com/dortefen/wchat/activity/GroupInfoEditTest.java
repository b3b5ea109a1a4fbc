package com.dortefen.wchat.activity;

import static org.junit.Assert.assertEquals;
import static com.common.gmacs.core.MainLooperWait.await;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.common.gmacs.core.TwoUsers;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.Group;
import com.dortefen.wchat.R;

import app.userinfo.UserInfoCache;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The talk settings' edit screens of a group change the group in the IM core. */
@RunWith(RobolectricTestRunner.class)
public class GroupInfoEditTest {
    @Rule
    public final TwoUsers users = new TwoUsers();

    private WChatClient client;
    private String groupId;
    private int groupSource;

    @Before
    public void ownerWithAGroup() throws Exception {
        TwoUsers.GroupOfTwo group = users.group("装修群", false);
        client = WChatClient.at(0);
        groupId = group.id;
        groupSource = group.source;
    }

    /** The rename screen with a new name typed; the talk settings, which open it, hold the group in the user-info cache. */
    private Activity renamedTo(String name) throws Exception {
        final List<Object> loaded = new ArrayList<>();
        UserInfoCache.getInstanceFor(client).loadUserInfo(groupId, groupSource, loaded::add);
        await(() -> !loaded.isEmpty());
        Activity activity = open(GroupRenameActivity.class, new Intent().putExtra("name", "装修群"));
        ((EditText) activity.findViewById(R.id.group_rename)).setText(name);
        return activity;
    }

    @Test
    public void memberRenamesTheGroup() throws Exception {
        renamedTo("新房装修群").findViewById(R.id.title_bar_confirm).performClick();

        await(() -> "新房装修群".equals(group().getName()));
        assertEquals("新房装修群", group().getName());
    }

    @Test
    public void aNameLeftUnsavedIsSavedFromTheLeavingPrompt() throws Exception {
        renamedTo("老房翻新群").onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pos_btn).performClick();

        await(() -> "老房翻新群".equals(group().getName()));
    }

    @Test
    public void ownerPublishesANotice() throws Exception {
        Activity activity = open(UpdateGroupNoticeActivity.class, new Intent().putExtra("isGroupAdmin", true));
        long now = SystemClock.uptimeMillis();
        activity.findViewById(R.id.tv_notice_container).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        ((EditText) activity.findViewById(R.id.et_notice)).setText("周六上午开工");
        activity.findViewById(R.id.title_bar_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pos_btn).performClick();

        await(() -> group().notice != null);
        assertEquals("{\"content\":\"周六上午开工\"}", group().notice);
    }

    @Test
    public void ownerPublishesTheNoticeAsLastEdited() throws Exception {
        Activity activity = open(UpdateGroupNoticeActivity.class, new Intent().putExtra("isGroupAdmin", true));
        long now = SystemClock.uptimeMillis();
        activity.findViewById(R.id.tv_notice_container).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        EditText notice = activity.findViewById(R.id.et_notice);
        notice.setText("周六上午开工");
        activity.findViewById(R.id.title_bar_confirm).performClick();
        // "继续编辑" closes the prompt; the owner changes the text and publishes again.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_neg_btn).performClick();
        notice.setText("周日上午开工");
        activity.findViewById(R.id.title_bar_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pos_btn).performClick();

        await(() -> group().notice != null);
        assertEquals("{\"content\":\"周日上午开工\"}", group().notice);
    }

    @Test
    public void memberSetsItsNickNameInTheGroup() throws Exception {
        Activity activity = open(UpdateGroupNickNameActivity.class, new Intent().putExtra("name", ""));
        ((EditText) activity.findViewById(R.id.et_nick_name)).setText(" 王工 ");
        activity.findViewById(R.id.title_bar_confirm).performClick();

        await(() -> group().getMembers().get(0).getGroupNickName() != null);
        assertEquals("王工", group().getMembers().get(0).getGroupNickName());
    }

    @Test
    public void ownerSetsTheInviteCount() throws Exception {
        Activity activity = open(UpdateGroupInviteCntActivity.class, new Intent().putExtra("inviteCnt", 0));
        ((EditText) activity.findViewById(R.id.et_invite_cnt)).setText("20");
        activity.findViewById(R.id.title_bar_confirm).performClick();

        await(() -> group().getInviteCnt() != 0);
        assertEquals(20, group().getInviteCnt());
    }

    private Activity open(Class<? extends Activity> screen, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras)
                .putExtra("userId", groupId).putExtra("userSource", groupSource);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private Group group() throws Exception {
        for (Group g : TwoUsers.groups(client)) {
            if (g.getId().equals(groupId)) {
                return g;
            }
        }
        return null;
    }
}
