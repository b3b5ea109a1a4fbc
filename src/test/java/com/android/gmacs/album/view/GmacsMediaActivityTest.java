package com.android.gmacs.album.view;

import static com.common.gmacs.core.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.android.gmacs.R;
import com.android.gmacs.chat.view.GmacsChatActivity;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.TwoUsers;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.data.IMImageMsg;
import com.common.gmacs.parse.message.Message;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** A picture tapped in the chat opens the media viewer on it, paging through the talk's pictures. */
@RunWith(RobolectricTestRunner.class)
public class GmacsMediaActivityTest {

    @Rule
    public final TwoUsers users = new TwoUsers();

    private static View firstClickable(View view, int id) {
        if (view.getId() == id) {
            while (!view.hasOnClickListeners()) {
                view = (View) view.getParent();
            }
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstClickable(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void sendPicture(String to, String name) throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        WChatClient.at(1).getMessageManager().sendIMMsg(Gmacs.TalkType.TALKTYPE_NORMAL.getValue(),
                new IMImageMsg(photo.getAbsolutePath(), "", false), "", new Message.MessageUserInfo(to, 37), null, null);
    }

    @Test
    public void tappedPictureOpensTheViewerOnItAmongTheTalksPictures() throws Exception {
        users.logIn();
        sendPicture(users.selfId, "kitchen.png");
        sendPicture(users.selfId, "bath.png");

        Intent talk = new Intent(RuntimeEnvironment.getApplication(), GmacsChatActivity.class)
                .putExtra("clientIndex", 0)
                .putExtra("talkType", Gmacs.TalkType.TALKTYPE_NORMAL.getValue())
                .putExtra("userId", users.otherId)
                .putExtra("userSource", 37);
        GmacsChatActivity chat = Robolectric.buildActivity(GmacsChatActivity.class, talk).setup().get();
        await(() -> chat.chatViewModel.getCount() == 2);
        View list = chat.messageList.getView();
        final View[] picture = new View[1];
        await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return (picture[0] = firstClickable(list, R.id.pic)) != null;
        });
        picture[0].performClick();

        Intent open = shadowOf(chat).getNextStartedActivity();
        assertEquals(GmacsMediaActivity.class.getName(), open.getComponent().getClassName());
        GmacsMediaActivity viewer = Robolectric.buildActivity(GmacsMediaActivity.class, open).setup().get();
        await(() -> viewer.viewPager.getAdapter() != null && viewer.viewPager.getAdapter().getCount() == 2);
        assertEquals(chat.chatViewModel.getItem(0).getMessage().mLocalId,
                viewer.messages.get(viewer.viewPager.getCurrentItem()).mLocalId);
        // the picture came with its URL only, not the path of the sender's file
        assertNull(((IMImageMsg) viewer.messages.get(viewer.viewPager.getCurrentItem()).getMsgContent()).getLocalPath());
    }
}
