/*
 * Process-wide static map from key to presenter. The ConcurrentHashMap lets threads register, look
 * up and remove at the same time, and null keys or presenters are turned away before they reach
 * the map.
 */
package im.chat;

import java.util.concurrent.ConcurrentHashMap;

public class ChatPresenterRegistry {
    public static ConcurrentHashMap<String, BaseChatPresenter> presenters = new ConcurrentHashMap<>();

    public static <T extends BaseChatPresenter> T getPresenter(String key) {
        if (key == null) {
            return null;
        }
        // The cast is unchecked, so asking for the wrong subclass fails only at the caller's
        // assignment.
        return (T) presenters.get(key);
    }

    public static <T extends BaseChatPresenter> void registerPresenter(String key, T presenter) {
        if (key == null || presenter == null) {
            return;
        }
        presenters.put(key, presenter);
    }

    public static BaseChatPresenter unregisterPresenter(String key) {
        if (key == null) {
            return null;
        }
        return presenters.remove(key);
    }
}
