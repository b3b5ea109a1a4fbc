package app.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.common.gmacs.core.Gmacs;
import com.dortefen.wchat.response.ResponseHead;
import com.dortefen.wchat.response.StructureResponseInfo;
import com.dortefen.wchat.response.SyncUsersResponseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import app.media.DeviceUtil;
import app.media.PrefsUtil;
import app.structure.StructureDatabase;

/** The organisation sync's parser: reply heads, and a user page written into the structure store. */
@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {
    @Test
    public void userPageIsStoredAndMarksTheSyncEnded() throws Exception {
        DeviceUtil.init(RuntimeEnvironment.getApplication());
        File page = new File(RuntimeEnvironment.getApplication().getCacheDir(), "users.json.gz");
        try (Writer w = new OutputStreamWriter(new GZIPOutputStream(new FileOutputStream(page)), "UTF-8")) {
            w.write("{\"data\":{\"list\":[{\"id\":1001,\"user_name\":\"zhangsan\",\"name\":\"张三\",\"group_id\":\"g1\","
                    + "\"source\":2,\"status\":1,\"extra\":\"x\"},{\"id\":1002,\"name\":\"李四\",\"group_id\":\"g1\",\"status\":0}],"
                    + "\"is_end\":true,\"version\":7,\"link_id\":3},\"error_code\":0}");
        }

        SyncUsersResponseInfo info = new ResponseParser().parseSyncUsers(page.getPath());

        assertTrue(info.isUserSyncEnd);
        assertEquals(3, info.userLinkId);
        assertEquals(Boolean.TRUE, PrefsUtil.FunctionConfigPrefs.getPref("users_sync_is_end", false));
        // only active users are members
        List<StructureResponseInfo.StructureInfo> members = StructureDatabase.getInstance().getGroupMembers("g1");
        assertEquals(1, members.size());
        assertEquals("张三", members.get(0).name);
    }

    @Test
    public void headReadsTheErrorAndFlagsTextThatIsNoJson() {
        ResponseParser parser = new ResponseParser();
        ResponseHead head = parser.parseResponseHead("{\"error_code\":40001,\"error_msg\":\"token invalid\"}");
        assertEquals(40001, head.errorCode);
        assertEquals("token invalid", head.errorMsg);

        head = parser.parseResponseHead("<html>bad gateway</html>");
        assertEquals(Gmacs.Error.ERROR_JSON_PARSE.getErrorCode(), head.errorCode);
    }
}
