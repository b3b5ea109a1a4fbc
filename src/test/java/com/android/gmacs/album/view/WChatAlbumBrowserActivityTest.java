package com.android.gmacs.album.view;

import static com.common.gmacs.core.MainLooperWait.await;
import static com.common.gmacs.core.TwoUsers.history;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;

import com.android.gmacs.R;
import com.android.gmacs.album.model.WChatAlbumBean;
import com.android.gmacs.search.view.GlobalSearchActivity;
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

/** The albums on the IM core stand-in: a talk's pictures show in its album, and every talk's in the albums the search opens. */
@RunWith(RobolectricTestRunner.class)
public class WChatAlbumBrowserActivityTest {

    @Rule
    public final TwoUsers users = new TwoUsers();

    /** The other user sends two pictures to this one. */
    private void receiveTwoPictures() throws Exception {
        users.logIn();
        for (int i = 0; i < 2; i++) {
            File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "room" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            WChatClient.at(1).getMessageManager().sendIMMsg(Gmacs.TalkType.TALKTYPE_NORMAL.getValue(), new IMImageMsg(picture.getPath(), "", false), "",
                    new Message.MessageUserInfo(users.selfId, 37), null, null);
        }
        await(() -> history(WChatClient.at(0), users.otherId, 37).size() == 2);
    }

    /** The number of pictures the album list holds (its rows bound as they show). */
    private static int pictures(ListView list) throws Exception {
        await(() -> list.getAdapter().getCount() > 0);
        int pictures = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            WChatAlbumBean bean = (WChatAlbumBean) list.getAdapter().getItem(i);
            pictures += bean.endIndex - bean.startIndex + 1;
            list.getAdapter().getView(i, null, list);
        }
        return pictures;
    }

    @Test
    public void talkPicturesShowInTheAlbum() throws Exception {
        receiveTwoPictures();
        Intent intent = new Intent().putExtra("clientIndex", 0).putExtra("userId", users.otherId).putExtra("userSource", 37);
        WChatAlbumBrowserActivity activity = Robolectric.buildActivity(WChatAlbumBrowserActivity.class, intent).setup().get();
        assertEquals(2, pictures(activity.findViewById(R.id.album_list)));
    }

    @Test
    public void everyTalksPicturesShowInTheAlbumsTheSearchOpens() throws Exception {
        receiveTwoPictures();
        // the search in its talks scene, the one that offers the albums (no screen in the tree opens this scene)
        GlobalSearchActivity search = Robolectric.buildActivity(GlobalSearchActivity.class, new Intent().putExtra("clientIndex", 0)
                .putExtra(GlobalSearchActivity.EXTRA_FROM, GlobalSearchActivity.TYPE_CONVERSATION)).setup().get();
        search.findViewById(R.id.search_function_pane).performClick();
        Intent albums = shadowOf(search).getNextStartedActivity();
        assertEquals(WChatAlbumsPreviewActivity.class.getName(), albums.getComponent().getClassName());

        WChatAlbumsPreviewActivity activity = Robolectric.buildActivity(WChatAlbumsPreviewActivity.class, albums).setup().get();
        ListView list = activity.findViewById(R.id.album_list);
        assertEquals(2, pictures(list));
        assertEquals(users.otherId, ((WChatAlbumBean) list.getAdapter().getItem(0)).getUserInfo().getId());
    }
}
