package com.rentafen.broker.widget.tabwheel.wheel;

/**
 * Told when a wheel starts to move (a drag, a fling or an animated selection) and when it has
 * settled on an item.
 */
public interface WheelScrollListener {
    void onScrollingStarted(AbstractWheel wheel);

    void onScrollingFinished(AbstractWheel wheel);
}
