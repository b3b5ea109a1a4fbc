package swipemenu;

/**
 * Told when a swipe menu item is tapped, with the adapter position of its item.
 */
public interface OnItemMenuClickListener {
    void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition);
}
