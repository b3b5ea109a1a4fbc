package com.dortefen.wchat.activity;

import static com.common.gmacs.core.MainLooperWait.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.common.gmacs.core.TwoUsers;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The chat screen's settings button opens the talk settings, which show the group's members. */
@RunWith(RobolectricTestRunner.class)
public class WChatTalkDetailActivityTest {
    @Rule
    public final TwoUsers users = new TwoUsers();

    @Test
    public void talkSettingsOfAGroupShowItsMemberCount() throws Exception {
        TwoUsers.GroupOfTwo group = users.group("装修群", false);
        Activity activity = Robolectric.buildActivity(WChatTalkDetailActivity.class,
                group.open(WChatTalkDetailActivity.class)).setup().get();
        await(() -> String.valueOf(activity.getTitle()).startsWith("聊天信息"));
        assertEquals("聊天信息(1)", String.valueOf(activity.getTitle()));
    }
}
