package app.chat.list;

/**
 * Direction of a user scroll of the chat list, as the list holders report it.
 */
public interface ScrollListener {

    void onScrollTowardTop();

    void onScrollTowardBottom();
}
