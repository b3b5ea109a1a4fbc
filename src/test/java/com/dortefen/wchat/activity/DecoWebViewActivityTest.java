package com.dortefen.wchat.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.android.gmacs.widget.TitleBar;
import com.dortefen.wchat.R;
import com.rentafen.android.decorate.common.model.ShareEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.media.DeviceUtil;

/** A page with something to share offers it: 分享 opens the share sheet, and 聊天 picks the contact to send it to. */
@RunWith(RobolectricTestRunner.class)
public class DecoWebViewActivityTest {
    @Test
    public void shareButtonOpensTheSheetAndChatPicksAContact() {
        DeviceUtil.init(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DecoWebViewActivity.class)
                .putExtra(DecoWebViewActivity.EXTRA_URL, "about:blank")
                .putExtra(DecoWebViewActivity.EXTRA_TITLE, "案例详情")
                .putExtra(DecoWebViewActivity.EXTRA_SHARE, new ShareEntity("案例", "三室两厅", "", "https://example.com/case/1"));
        DecoWebViewActivity activity = Robolectric.buildActivity(DecoWebViewActivity.class, intent).setup().get();

        TextView share = ((TitleBar) activity.findViewById(R.id.layout_widget_title_bar)).rightTextView;
        assertEquals("分享", share.getText().toString());
        share.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("share");
        sheet.getDialog().findViewById(R.id.share_to_nordenia).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WChatChooseContactActivity.class.getName(), next.getComponent().getClassName());
    }
}
