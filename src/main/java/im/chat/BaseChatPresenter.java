/*
 * Base for chat presenters bound to a WChatClient and a target id. It tracks the logged-in user id
 * and source, and turns the client's login-status events into onLoggedIn, onUserChanged or
 * onLoggedOut calls on the subclass. Call init to capture the current state and start listening,
 * and destroy to stop listening. runOnMainThread moves work onto the UI thread.
 */
package im.chat;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.CallSuper;

import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.WChatClient;

public abstract class BaseChatPresenter {
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public String targetId;
    public WChatClient client;
    public String userId;
    /**
     * -1 means no login is recorded; the listener treats a negative source, like an empty userId,
     * as not yet logged in.
     */
    public int source = -1;

    public BaseChatPresenter(String targetId) {
        this.targetId = targetId;
        this.client = WChatClient.at(0);
    }

    public BaseChatPresenter(WChatClient client, String targetId) {
        this.client = client;
        this.targetId = targetId;
    }

    public String getTargetId() {
        return targetId;
    }

    public WChatClient getClient() {
        return client;
    }

    public void runOnMainThread(Runnable r) {
        if (r == null) {
            return;
        }
        // On the main looper the runnable runs at once; from any other thread it is queued on the
        // main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN_HANDLER.post(r);
        }
    }

    @CallSuper
    public void init() {
        if (client == null) {
            return;
        }
        if (client.isLoggedIn()) {
            userId = client.getUserId();
            source = client.getSource();
            onLoggedIn();
        }
        // Registered after the current state is captured, so later events are compared against it;
        // destroy removes this same instance.
        client.getClientManager().addLoginStatusListener(loginStatusListener);
    }

    public abstract void onLoggedIn();

    public abstract void onLoggedOut();

    public abstract void onUserChanged();

    public ClientManager.LoginStatusListener loginStatusListener = new ClientManager.LoginStatusListener() {
        @Override
        public void onLoginStatusChanged(String curUserId, int businessSource, boolean isLogin) {
            if (isLogin) {
                // Example: with userId "u1" and source 2, the event ("u2", 2, true) leads to
                // onUserChanged, while ("u1", 2, true) changes nothing.
                if (TextUtils.isEmpty(userId) || source < 0) {
                    userId = curUserId;
                    source = businessSource;
                    onLoggedIn();
                } else if (!TextUtils.equals(userId, curUserId) || source != businessSource) {
                    userId = curUserId;
                    source = businessSource;
                    onUserChanged();
                }
            } else {
                userId = "";
                source = -1;
                onLoggedOut();
            }
        }
    };

    @CallSuper
    public void destroy() {
        if (client == null) {
            return;
        }
        client.getClientManager().removeLoginStatusListener(loginStatusListener);
    }
}
