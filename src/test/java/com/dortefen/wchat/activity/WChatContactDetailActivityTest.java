package com.dortefen.wchat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.gmacs.activity.GmacsContactRemarkActivity;
import com.android.gmacs.widget.TitleBar;
import com.common.gmacs.core.MainLooperWait;
import com.common.gmacs.core.SDKOptions;
import com.common.gmacs.core.TwoUsers;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.Contact;
import com.common.gmacs.parse.contact.UserInfo;
import com.dortefen.wchat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import app.media.DeviceUtil;

/**
 * The contact page shows the user that the IM core knows; its menu's "edit remark" opens the
 * remark screen, whose save stores the remark in the IM core and shows it on the contact page.
 */
@RunWith(RobolectricTestRunner.class)
public class WChatContactDetailActivityTest {
    @Test
    public void remarkEditedFromTheMenuIsSavedAndShown() throws Exception {
        DeviceUtil.init(RuntimeEnvironment.getApplication());
        WChatClient.initClients(RuntimeEnvironment.getApplication(), Arrays.asList(new SDKOptions("app"), new SDKOptions("app")));
        WChatClient client = WChatClient.at(0);
        client.getClientManager().loginAsync("me" + System.nanoTime(), 37, "dev", "token", null);
        MainLooperWait.await(client::isLoggedIn);
        String customer = "c" + System.nanoTime();

        Intent open = new Intent(RuntimeEnvironment.getApplication(), WChatContactDetailActivity.class)
                .putExtra("userId", customer).putExtra("userSource", 37);
        WChatContactDetailActivity detail = Robolectric.buildActivity(WChatContactDetailActivity.class, open).setup().get();
        MainLooperWait.await(() -> detail.contact != null);

        TitleBar titleBar = detail.findViewById(com.android.gmacs.R.id.layout_widget_title_bar);
        titleBar.rightImageView.performClick();
        ListView menu = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        menu.performItemClick(null, 1, 1);

        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(GmacsContactRemarkActivity.class.getName(), edit.getComponent().getClassName());
        GmacsContactRemarkActivity remark = Robolectric.buildActivity(GmacsContactRemarkActivity.class, edit).setup().get();
        ((EditText) remark.findViewById(com.android.gmacs.R.id.remark_name)).setText("王工");
        ((TitleBar) remark.findViewById(com.android.gmacs.R.id.layout_widget_title_bar)).rightTextView.performClick();

        MainLooperWait.await(remark::isFinishing);
        assertEquals("王工", ((TextView) detail.findViewById(R.id.tv_contact_detail_name)).getText().toString());
        UserInfo[] stored = new UserInfo[1];
        client.getContactsManager().getUserInfoAsync(customer, 37, (code, msg, info) -> stored[0] = info);
        MainLooperWait.await(() -> stored[0] != null);
        assertTrue(stored[0] instanceof Contact);
        assertEquals("王工", ((Contact) stored[0]).remark.remark_name);
    }

    @Test
    public void longPressOnTheAvatarBeforeTheUserIsLoadedDoesNothing() throws Exception {
        DeviceUtil.init(RuntimeEnvironment.getApplication());
        WChatClient.initClients(RuntimeEnvironment.getApplication(), Arrays.asList(new SDKOptions("app"), new SDKOptions("app")));
        // Signed out, the IM core answers no user, so the page keeps waiting for the contact.
        TwoUsers.logOut();

        Intent open = new Intent(RuntimeEnvironment.getApplication(), WChatContactDetailActivity.class)
                .putExtra("userId", "c" + System.nanoTime()).putExtra("userSource", 37);
        WChatContactDetailActivity detail = Robolectric.buildActivity(WChatContactDetailActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(detail.contact);

        detail.avatarView.performLongClick();
        assertFalse(detail.isFinishing());
    }

    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView list = findList(group.getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }
}
