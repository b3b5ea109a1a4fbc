package swipemenu;

/**
 * The open menu of one item, handed to a menu click so it can close it.
 */
public interface SwipeMenuBridge {
    void closeMenu();
}
