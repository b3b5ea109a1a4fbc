package com.dortefen.wchat.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.gmacs.chat.view.GmacsChatActivity;
import com.dortefen.house.unify.App;
import com.dortefen.wchat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.media.DeviceUtil;

/** The about page shows the IM SDK's version; its copyright line picks the chat screen's list kind for later chats. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Test
    public void showsTheVersionAndPicksTheChatList() {
        App.onAttachBaseContext(new App.DefaultProperties(RuntimeEnvironment.getApplication()));
        DeviceUtil.init(RuntimeEnvironment.getApplication());
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        assertTrue(((TextView) about.findViewById(R.id.version)).getText().toString().contains("Ver. "));

        boolean before = GmacsChatActivity.useAltChatUi;
        try {
            about.findViewById(R.id.copyRight).performClick();
            ListView choices = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            choices.performItemClick(null, 0, 0);
            assertTrue(GmacsChatActivity.useAltChatUi);
            about.findViewById(R.id.copyRight).performClick();
            findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 1, 1);
            assertFalse(GmacsChatActivity.useAltChatUi);
        } finally {
            GmacsChatActivity.useAltChatUi = before;
        }
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }
}
