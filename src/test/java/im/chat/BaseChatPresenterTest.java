package im.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.common.gmacs.core.SDKOptions;
import com.common.gmacs.core.WChatClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A chat presenter follows its client's login, change of user and logout through the IM core's listeners. */
@RunWith(RobolectricTestRunner.class)
public class BaseChatPresenterTest {
    @Test
    public void presenterHearsLoginUserChangeAndLogout() {
        // the app makes two clients (as WChatManager does); the IM core makes them once per process
        WChatClient.initClients(RuntimeEnvironment.getApplication(), Arrays.asList(new SDKOptions("app"), new SDKOptions("app")));
        WChatClient client = WChatClient.at(0);
        final List<String> events = new ArrayList<>();
        BaseChatPresenter presenter = new BaseChatPresenter(client, "other") {
            @Override
            public void onLoggedIn() {
                events.add("in " + userId);
            }

            @Override
            public void onLoggedOut() {
                events.add("out");
            }

            @Override
            public void onUserChanged() {
                events.add("changed " + userId);
            }
        };
        presenter.init();

        client.getClientManager().loginAsync("u1", 37, "dev", "token", null);
        shadowOf(Looper.getMainLooper()).idle();
        client.getClientManager().loginAsync("u2", 37, "dev", "token", null);
        shadowOf(Looper.getMainLooper()).idle();
        client.getClientManager().logoutAsync(null);
        shadowOf(Looper.getMainLooper()).idle();
        presenter.destroy();

        assertEquals("[in u1, changed u2, out]", events.toString());
    }
}
