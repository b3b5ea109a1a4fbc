package com.android.gmacs.album.view;

import static com.common.gmacs.core.MainLooperWait.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;

import com.android.gmacs.R;
import com.android.gmacs.album.model.WChatAlbumBean;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.MessageManager;
import com.common.gmacs.core.TwoUsers;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.data.IMImageMsg;
import com.common.gmacs.parse.message.Message;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** A talk's album on the IM core stand-in: the pictures of the talk show in the album browser. */
@RunWith(RobolectricTestRunner.class)
public class WChatAlbumBrowserActivityTest {

    @After
    public void tearDown() {
        TwoUsers.logOut();
    }

    @Test
    public void talkPicturesShowInTheAlbum() throws Exception {
        final String selfId = "s" + System.nanoTime();
        final String otherId = "o" + System.nanoTime();
        TwoUsers.logIn(selfId, otherId);
        final WChatClient self = WChatClient.at(0);
        final WChatClient other = WChatClient.at(1);
        final int[] sent = {0};
        for (int i = 0; i < 2; i++) {
            File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "room" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            other.getMessageManager().sendIMMsg(Gmacs.TalkType.TALKTYPE_NORMAL.getValue(), new IMImageMsg(picture.getPath(), "", false), "",
                    new Message.MessageUserInfo(selfId, 37), null, new MessageManager.SendIMMsgListener() {
                        @Override
                        public void onAfterSaveMessage(Message message, int code, String msg) {
                        }

                        @Override
                        public void onSendMessageResult(Message message, int code, String msg) {
                            sent[0]++;
                        }
                    });
        }
        await(() -> sent[0] == 2);

        Intent intent = new Intent().putExtra("clientIndex", 0).putExtra("userId", otherId).putExtra("userSource", 37);
        WChatAlbumBrowserActivity activity = Robolectric.buildActivity(WChatAlbumBrowserActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.album_list);
        await(() -> list.getAdapter().getCount() > 0);
        int pictures = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            WChatAlbumBean bean = (WChatAlbumBean) list.getAdapter().getItem(i);
            pictures += bean.endIndex - bean.startIndex + 1;
            list.getAdapter().getView(i, null, list);
        }
        assertEquals(2, pictures);
    }
}
