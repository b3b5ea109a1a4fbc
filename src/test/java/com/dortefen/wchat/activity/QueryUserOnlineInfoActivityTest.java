package com.dortefen.wchat.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.common.gmacs.core.SDKOptions;
import com.common.gmacs.core.WChatClient;
import com.dortefen.wchat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The settings page's online query asks the IM service through client 0 whether a user is connected. */
@RunWith(RobolectricTestRunner.class)
public class QueryUserOnlineInfoActivityTest {
    @Test
    public void queryShowsWhetherTheUserIsOnline() throws InterruptedException {
        WChatClient.initClients(RuntimeEnvironment.getApplication(), Arrays.asList(new SDKOptions("app"), new SDKOptions("app")));
        WChatClient.at(0).getClientManager().loginAsync("broker1", 37, "dev", "token", null);
        shadowOf(Looper.getMainLooper()).idle();

        QueryUserOnlineInfoActivity activity = Robolectric.setupActivity(QueryUserOnlineInfoActivity.class);
        TextView result = activity.findViewById(R.id.result);
        ((EditText) activity.findViewById(R.id.source)).setText("37");

        ((EditText) activity.findViewById(R.id.id)).setText("broker1");
        activity.findViewById(R.id.submit).performClick();
        assertEquals("online", awaitText(result));

        ((EditText) activity.findViewById(R.id.id)).setText("nobody");
        result.setText("");
        activity.findViewById(R.id.submit).performClick();
        assertEquals("offline", awaitText(result));
    }

    /** The IM core answers on its IO thread and posts the reply to the main looper. */
    private static String awaitText(TextView view) throws InterruptedException {
        for (int i = 0; i < 200 && view.getText().length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view.getText().toString();
    }
}
