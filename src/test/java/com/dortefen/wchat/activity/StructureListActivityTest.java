package com.dortefen.wchat.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.common.gmacs.core.MainLooperWait;
import com.common.gmacs.core.SDKOptions;
import com.common.gmacs.core.WChatClient;
import com.dortefen.wchat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;

import app.im.ResponseParser;
import app.media.DeviceUtil;
import app.media.PrefsUtil;

/** After the organisation sync, a department lists its active people; a tap opens the person's contact page. */
@RunWith(RobolectricTestRunner.class)
public class StructureListActivityTest {
    @Test
    public void departmentListsItsPeopleAndOpensTheirContactPage() throws Exception {
        DeviceUtil.init(RuntimeEnvironment.getApplication());
        WChatClient.initClients(RuntimeEnvironment.getApplication(), Arrays.asList(new SDKOptions("app"), new SDKOptions("app")));
        File page = new File(RuntimeEnvironment.getApplication().getCacheDir(), "users.json.gz");
        try (Writer w = new OutputStreamWriter(new GZIPOutputStream(new FileOutputStream(page)), "UTF-8")) {
            w.write("{\"data\":{\"list\":[{\"id\":2001,\"user_name\":\"wanggong\",\"name\":\"王工\",\"group_id\":\"sales\","
                    + "\"source\":37,\"status\":1}],\"is_end\":true,\"version\":1,\"link_id\":1},\"error_code\":0}");
        }
        new ResponseParser().parseSyncUsers(page.getPath());
        PrefsUtil.FunctionConfigPrefs.putPref("groups_sync_is_end", true);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), StructureListActivity.class)
                .putExtra("id", "sales").putExtra("name", "销售部");
        StructureListActivity screen = Robolectric.buildActivity(StructureListActivity.class, open).setup().get();
        ListView list = screen.findViewById(R.id.lv_structure);
        MainLooperWait.await(() -> list.getAdapter() != null);

        int row = list.getHeaderViewsCount();
        TextView name = list.getAdapter().getView(row, null, list).findViewById(R.id.name);
        assertEquals("王工", name.getText().toString());
        list.performItemClick(null, row, row);
        Intent contact = shadowOf(screen).getNextStartedActivity();
        assertEquals(WChatContactDetailActivity.class.getName(), contact.getComponent().getClassName());
        assertEquals("2001", contact.getStringExtra("userId"));
        assertEquals(37, contact.getIntExtra("userSource", 0));
    }
}
